/*
 * Keeps a set of documents and the distinct words they contain. Each word in a document scores its
 * raw count times ln(documents / documents containing it). The cached vectors are rebuilt by
 * updateFeatureValue, keyed by document id, so it must run again after addDocument or
 * removeDocument.
 */
package jp.ac.ut.csis.pflow.ir;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TFIDF<T> implements ITFIDF<T> {

	private Set<IDocument<T>> _docSet;
	private Set<T> _wordSet;

	// 文書の追加・削除後はupdateFeatureValue()による再計算が必要
	private Map<String,FeatureVector<T>> _vecMap;


	protected TFIDF() {
		init();
	}


	public void init() {
		_docSet = new HashSet<IDocument<T>>();
		_wordSet = new HashSet<T>();
		_vecMap = new HashMap<String,FeatureVector<T>>();
	}


	public int countDocuments() {
		return _docSet.size();
	}


	public int countDocumentsIncluding(T word) {
		int n = 0;
		for (IDocument<T> doc: _docSet) if (doc.hasWord(word)) n++;
		return n;
	}


	public int countWords(T word) {
		int n = 0;
		for (IDocument<T> doc: _docSet) n += doc.countOf(word);
		return n;
	}


	public FeatureVector<T> getFeatureVector(String docid) {
		return _vecMap.get(docid);
	}


	public Map<String,FeatureVector<T>> getFeatureVectors() {
		return _vecMap;
	}


	public double getIDF(T word) {
		int n = countDocuments();
		int ni = countDocumentsIncluding(word);
		// A word in no registered document gets 0, avoiding a division by zero. Example: with 4
		// documents, a word in 1 gives ln 4 ≈ 1.386, and a word in all 4 gives 0.
		if (ni == 0) return 0;
		return Math.log((double)n/ni);
	}


	public double getTF(IDocument<T> doc, T word) {
		return doc.countOf(word);
	}


	public int getDimension() {
		return _wordSet.size();
	}


	public List<IDocument<T>> listDocuments() {
		return new ArrayList<IDocument<T>>(_docSet);
	}


	public List<T> listWords() {
		return new ArrayList<T>(_wordSet);
	}


	public void addDocument(IDocument<T> doc) {
		_docSet.add(doc);
		for (T w: doc.getWordSet()) _wordSet.add(w);
	}


	public void removeDocument(IDocument<T> doc) {
		for (T w: doc.getWordSet()) {
			// The count is taken before the document leaves the set, so a count of 1 means only
			// this document holds the word.
			if (countDocumentsIncluding(w) == 1) _wordSet.remove(w);
		}
		_docSet.remove(doc);
	}


	/**
	 * 文書の特徴ベクトルを算出する．
	 * @param doc 特徴ベクトルを求める文書
	 * @return 特徴ベクトル
	 */
	public FeatureVector<T> createFeatureVector(IDocument<T> doc) {
		FeatureVector<T> vec = new FeatureVector<T>();
		for (T word: doc.getWordSet()) {
			vec.put(word, getTF(doc, word) * getIDF(word));
		}
		return vec.normalize();
	}


	/**
	 * 特徴ベクトルを再計算する．
	 */
	public void updateFeatureValue() {
		_vecMap.clear();
		for (IDocument<T> doc: _docSet) {
			// Documents that share an id overwrite each other's vector.
			setFeatureVector(doc.getId(), createFeatureVector(doc));
		}
	}


	/**
	 * 文書IDに特徴ベクトルを登録する．
	 * @param docid 文書ID
	 * @param vec 特徴ベクトル
	 */
	protected void setFeatureVector(String docid, FeatureVector<T> vec) {
		_vecMap.put(docid, vec);
	}
}
