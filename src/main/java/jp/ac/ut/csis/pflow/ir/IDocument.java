/*
 * Contract for a document with an id and an ordered word sequence, offering position, count and
 * membership lookups and a distinct-word set.
 */
package jp.ac.ut.csis.pflow.ir;

import java.util.List;
import java.util.Set;

public interface IDocument<T> {

	public String getId();


	public List<Integer> listPositionsOf(T word);
	public int countOf(T word);
	public boolean hasWord(T word);


	public List<T> listWords();
	public Set<T> getWordSet();


	/**
	 * 単語列の末尾に引数の単語を追加する．
	 * <code>addWord("A"); addWord("B");</code>などとすると，
	 * [A, B]の順に追加される．
	 * @param word 追加する単語
	 */
	public void addWord(T word);
}
