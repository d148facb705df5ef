package jp.ac.ut.csis.pflow.ir;

import java.util.List;
import java.util.Map;

/**
 * Splits documents into N-word tokens and compares documents by their token sets.
 */
public interface INGram<T> {

	/**
	 * 2文書のN-Gramトークン集合の類似度（Jaccard係数）を返す．
	 * @return 類似度
	 */
	public double getSimilarity(IDocument<T> doc0, IDocument<T> doc1);


	/**
	 * N-Gramサイズを返す．
	 * @return N-Gramサイズ
	 */
	public int getN();


	/**
	 * 文書を解析してトークン（MapのＫｅｙ）と
	 * トークンの開始位置（MapのＶａｌｕｅ）に分類する．
	 * @param doc 文書
	 * @return N-Ｇｒａｍトークンと開始位置のＭａｐ
	 */
	public Map<INGramToken<T>, List<Integer>> parseDocument(IDocument<T> doc);
}
