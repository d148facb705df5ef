package jp.ac.ut.csis.pflow.ir;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NGram<T> implements INGram<T> {

	private int _size;
	/**
	 * Shared across parse calls so that equal tokens map to one instance. It grows with every new
	 * token seen.
	 */
	private List<INGramToken<T>> _tokens;	// all registered tokens


	public NGram(int size) {
		_size = size;
		_tokens = new ArrayList<INGramToken<T>>();
	}


	@Override
	public double getSimilarity(IDocument<T> doc0, IDocument<T> doc1) {
		Map<INGramToken<T>,List<Integer>> set0 = parseDocument(doc0);
		Map<INGramToken<T>,List<Integer>> set1 = parseDocument(doc1);
		int n = 0;
		for (INGramToken<T> token: set0.keySet()) {
			if (set1.containsKey(token)) n++;
		}
		// Jaccard coefficient: shared tokens over the union. Example: 3 and 4 tokens sharing 2
		// give 2/(3+4-2) = 0.4. Two empty documents give 0/0, which is NaN.
		return ((double)n)/(set0.size()+set1.size()-n);
	}


	public double getSimilarity(Set<INGramToken<T>> set0, Set<INGramToken<T>> set1) {
		int n = 0;
		for (INGramToken<T> token: set0) {
			if (set1.contains(token)) n++;
		}
		return ((double)n)/(set0.size()+set1.size()-n);
	}


	@Override
	public int getN() {
		return _size;
	}


	/** 文書の解析．
	 * 文書からN-Gramトークンを生成する．
	 * トークンを構成する単語の順序を保持する．
	 * @param doc
	 * @return Map< Token, List<StartPoisitions> >
	 */
	@Override
	public Map<INGramToken<T>,List<Integer>> parseDocument(IDocument<T> doc) {
		// Generate N-gram token of this document.
		// It will be return as the generation result.
		Map<INGramToken<T>,List<Integer>> map = new HashMap<INGramToken<T>,List<Integer>>();

		List<T> words = doc.listWords();
		int n = words.size();

		// Returns an empty map, so such a document shares no tokens with any other.
		if (n < _size) return map;	// this document is too short for this N-gram parsing.

		List<T> w = new ArrayList<T>(_size);
		// There are n-N+1 windows. Example: 5 words with N=2 give start positions 0 to 3.
		for (int i = 0; i <= n - _size; i++) {
			w.clear();
			for (int j = 0; j < _size; j++) w.add(words.get(i + j));
			// The token copies the words of w, so clearing w for the next window leaves the token
			// unchanged.
			INGramToken<T> token = new NGramToken<T>(w);
			// reuse the registered token instance if an equal one exists
			if (_tokens.contains(token)) {
				token = _tokens.get(_tokens.indexOf(token));
			} else {
				_tokens.add(token);
			}
			// record the start position of the token
			if (! map.containsKey(token)) map.put(token, new ArrayList<Integer>());
			map.get(token).add(i);
		}
		return map;
	}
}
