/*
 * Sparse numeric vector keyed by arbitrary indexes, held in a HashMap whose overridden get reads
 * an absent index as 0.0. Arithmetic works on copies from clone and leaves this vector unchanged.
 * getCorrelation takes the dot product of both normalized vectors, which is their cosine
 * similarity.
 */
package jp.ac.ut.csis.pflow.ir;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FeatureVector<T> extends HashMap<T, Double> {
	private static final long serialVersionUID = 5561613501070744656L;


	/**
	 * Duplicates in the collection collapse to one entry of weight 1.0.
	 */
	public static <T> FeatureVector<T> generate_plain_vector(Collection<T> col) {
		FeatureVector<T> vec = new FeatureVector<T>();
		for (T t: col) vec.put(t, 1.0);
		return vec;
	}


	/**
	 * Sums only over this vector's indexes, and ones missing from vec read as zero. Example:
	 * {a:3,b:4} against {a:1} gives 0.6*1.0 + 0.8*0 = 0.6.
	 */
	public double getCorrelation(FeatureVector<T> vec) {
		FeatureVector<T> v0 = normalize();	// 正規化済の特徴ベクトル
		FeatureVector<T> v1 = vec.normalize();	// 正規化済の特徴ベクトル
		double cor = 0.0;
		for (T w: v0.listIndexes()) cor += v0.get(w) * v1.get(w);
		return cor;
	}


	public FeatureVector<T> add(FeatureVector<T> vec) {
		// Returns null when the index lists differ.
		if (! hasSameIndexes(vec)) return null;
		FeatureVector<T> v = FeatureVector.class.cast(clone());
		for (T w: vec.listIndexes()) v.put(w, v.get(w) + vec.get(w));
		return v;
	}

	public FeatureVector<T> sub(FeatureVector<T> vec) {
		if (! hasSameIndexes(vec)) return null;
		FeatureVector<T> v = FeatureVector.class.cast(clone());
		for (T w: vec.listIndexes()) v.put(w, v.get(w) - vec.get(w));
		return v;
	}

	/** マージ（和集合）．
	 * ベクトルのマージ．デフォルト値は「0」とみなす．
	 * @param vec b
	 * @return a U b
	 */
	public FeatureVector<T> merge(FeatureVector<T> vec) {
		FeatureVector<T> v = FeatureVector.class.cast(clone());
		for (T w: vec.listIndexes()) {
			if (v.containsKey(w))
				v.put(w, v.get(w) + vec.get(w));
			else
				v.put(w, vec.get(w));
		}
		return v;
	}


	@Override
	public Double get(Object index) {
		return containsKey(index) ? super.get(index) : new Double(0.0);
	}


	public List<T> listIndexes() {
		return new ArrayList<T>(keySet());
	}

	public List<Double> listValues() {
		return new ArrayList<Double>(values());
	}


	public boolean hasSameIndexes(FeatureVector<T> vec) {
		List<T> keys0 = listIndexes();
		List<T> keys1 = vec.listIndexes();
		return keys0.equals(keys1);	// 要素比較順も一致が必要
	}

	public double norm() {
		double sum = 0.0;
		for (Double d: values()) sum += d * d;
		return Math.sqrt(sum);
	}

	public FeatureVector<T> normalize() {
		double norm = norm();
		FeatureVector<T> vec = new FeatureVector<T>();
		// A zero norm, as for an empty vector, maps each entry to 0 instead of dividing by zero.
		for (T w: keySet()) vec.put(w, (norm == 0) ? 0 : get(w) / norm);
		return vec;
	}


	@Override
	public Object clone() {
		FeatureVector<T> vec = new FeatureVector<T>();
		for (T w: keySet()) vec.put(w, get(w));
		return vec;
	}
}
