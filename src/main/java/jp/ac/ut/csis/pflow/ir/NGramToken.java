/*
 * Fixed-size word sequence used as an N-gram token. The size is set on construction, and setWords
 * must match it. equals and hashCode both rest on the word list, so equal sequences act as one key
 * in hash collections.
 */
package jp.ac.ut.csis.pflow.ir;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NGramToken<T> implements INGramToken<T> {

	private int _size;
	private List<T> _token;


	public NGramToken(int n_size) {
		_size = n_size;
		_token = new ArrayList<T>(_size);
	}


	public NGramToken(@SuppressWarnings("unchecked") T...words) {
		this(words.length);
		setWords(words);
	}


	public NGramToken(List<T> words) {
		this(words.size());
		setWords(words);
	}


	@Override
	public int getN() {
		return _size;
	}


	@Override
	public List<T> listWords() {
		return _token;
	}


	public void setWords(@SuppressWarnings("unchecked") T...words) throws IRException {
		setWords(Arrays.asList(words));
	}


	/**
	 * The list is cleared before the size check, so a mismatched call throws an IRException and
	 * leaves the token empty.
	 */
	public void setWords(List<T> words) throws IRException {
		_token.clear();
		if (_size != words.size())
			throw new IRException(String.format("inconsistent token size(%d)", words.size()));
		for (T w: words) _token.add(w);
	}


	@Override
	public boolean equals(Object obj) {
		return (obj instanceof NGramToken<?>)
		   && _token.equals(NGramToken.class.cast(obj).listWords());
	}


	@Override
	public int hashCode() {
		// equal tokens must hash alike, so that a token finds its equal in a HashMap or HashSet
		return _token.hashCode();
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (T w: _token) buf.append(",").append(w);
		// Drops the leading comma, and with no words substring(0) keeps the empty buffer.
		return getClass().getName() +"::"+ buf.substring(Math.min(1, buf.length()));
	}
}
