package jp.ac.ut.csis.pflow.ir;

/**
 * Unchecked, so callers need not declare it. NGramToken.setWords throws it when the size does not
 * match.
 */
public class IRException extends RuntimeException {
	private static final long serialVersionUID = -3472132986842388629L;

	/**
	 * コンストラクタ．
	 * 例外が発生した当該クラスのエラーメッセージを指定する．
	 * @param msg エラーメッセージ
	 */
	public IRException(String msg) {
		super(msg);
	}

	/**
	 * コンストラクタ．
	 * 例外が発生した当該クラスのエラーメッセージと，元となる例外を指定する．
	 * @param msg エラーメッセージ
	 * @param exp 元となる例外
	 */
	public IRException(String msg, RuntimeException exp) {
		super(msg,exp);
	}
}
