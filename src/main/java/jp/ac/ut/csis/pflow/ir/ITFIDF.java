package jp.ac.ut.csis.pflow.ir;

import java.util.List;
import java.util.Map;

/**
 * A document collection that scores words by TF*IDF. getFeatureVector returns vectors computed
 * earlier, not on demand.
 */
public interface ITFIDF<T> {


	/**
	 * 登録されている文書の数を返す．
	 * @return 文書数
	 */
	public int countDocuments();


	/**
	 * 単語を含む文書数を返す．
	 * @param word 含まれる単語
	 * @return 単語を含む文書数
	 */
	public int countDocumentsIncluding(T word);


	/**
	 * 特徴ベクトルの次元数（登録された単語の種類数）．
	 * @return 次元数
	 */
	public int getDimension();


	/**
	 * 文書集合中に含まれる単語wの総数を算出する．
	 * @param word 数をカウントする単語
	 * @return 単語wの総数
	 */
	public int countWords(T word);


	/**
	 * 定義は文書dにおける単語wのTF値を求める．
	 * @param doc 文書d
	 * @param word 単語w
	 * @return TF値
	 */
	public double getTF(IDocument<T> doc, T word);


	/**
	 * 定義は全文書における単語wのIDF値を求める．
	 * @param word 単語w
	 * @return IDF値
	 */
	public double getIDF(T word);


	/**
	 * 登録された全文書のリストを返す．
	 * @return 全文書のリスト
	 */
	public List<IDocument<T>> listDocuments();


	/**
	 * 全文書から登録された単語リストを返す．
	 * @return 単語リスト
	 */
	public List<T> listWords();


	/**
	 * TF*IDF値に基づいた算出済みの文書の特徴ベクトルを返す．
	 * @param docid 文書ID
	 * @return 特徴ベクトル
	 */
	public FeatureVector<T> getFeatureVector(String docid);
	/**
	 * All stored feature vectors, keyed by document id.
	 */
	public Map<String,FeatureVector<T>> getFeatureVectors();
}
