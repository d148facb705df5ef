/*
 * Contract for a token of N words kept in order.
 */
package jp.ac.ut.csis.pflow.ir;

import java.util.List;

public interface INGramToken<T> {

	public int getN();


	public List<T> listWords();
}
