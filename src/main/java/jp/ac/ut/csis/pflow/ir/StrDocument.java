/*
 * Document of String words kept in insertion order under a fixed id. Lookups scan the list
 * linearly and compare words with equals.
 */
package jp.ac.ut.csis.pflow.ir;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StrDocument implements IDocument<String> {

	private String _id;
	private List<String> _words;


	public StrDocument(String id) {
		_id = id;
		_words = new ArrayList<String>();
	}


	public String getId() {
		return _id;
	}


	/**
	 * Positions are zero-based indexes into the word list, in ascending order.
	 */
	public List<Integer> listPositionsOf(String word) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < _words.size(); i++) {
			if (_words.get(i).equals(word)) list.add(Integer.valueOf(i));
		}
		return list;
	}


	public int countOf(String word) {
		int n = 0;
		for (String w: _words) if (w.equals(word)) n++;
		return n;
	}


	public boolean hasWord(String word) {
		return _words.contains(word);
	}


	public List<String> listWords() {
		// Returns the internal list itself, so changes made through it alter this document.
		return _words;
	}


	public Set<String> getWordSet() {
		// Builds a fresh set on each call; duplicates collapse and order is not kept.
		return new HashSet<String>(_words);
	}


	public void addWord(String word) {
		_words.add(word);
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (String w: _words) buf.append(",").append(w);
		return getClass().getName() +"::"+ buf.substring(Math.min(1, buf.length()));
	}
}
