/*
 * Checks NGram Jaccard similarity and TFIDF feature vectors on tiny documents built word by word
 * from space-separated strings.
 */
package jp.ac.ut.csis.pflow.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IrTest {

	/**
	 * Each space-separated piece is added as one word, in order.
	 */
	private static StrDocument doc(String id, String words) {
		StrDocument doc = new StrDocument(id);
		for (String w : words.split(" ")) {
			doc.addWord(w);
		}
		return doc;
	}

	@Test
	public void ngramJaccardSimilarity() {
		NGram<String> ngram = new NGram<>(2);
		Map<INGramToken<String>, List<Integer>> tokens = ngram.parseDocument(doc("d0", "a b a b c"));
		assertEquals(3, tokens.size());
		// Each bigram maps to the positions where it starts: "a b" starts at 0 and 2. The bigrams
		// ab, ba and bc make three keys.
		assertEquals(Arrays.asList(0, 2), tokens.get(new NGramToken<>("a", "b")));
		// {ab, bc, cd} and {ab, bc, ce}: 2 shared of 4
		assertEquals(0.5, ngram.getSimilarity(doc("d1", "a b c d"), doc("d2", "a b c e")), 1e-9);
		// A one-word document has no bigram, so it shares nothing and scores 0.
		assertEquals(0.0, ngram.getSimilarity(doc("d3", "a"), doc("d4", "a b")), 1e-9);
	}

	@Test
	public void tfidfFeatureVectors() {
		// An anonymous subclass with no overrides, so the built-in weighting is what gets tested.
		TFIDF<String> tfidf = new TFIDF<String>() {
		};
		tfidf.addDocument(doc("d0", "a b b"));
		tfidf.addDocument(doc("d1", "a c"));
		tfidf.addDocument(doc("d2", "c d"));
		// Called once all documents are added. The vectors read below depend on it.
		tfidf.updateFeatureValue();
		FeatureVector<String> v0 = tfidf.getFeatureVector("d0");
		FeatureVector<String> v1 = tfidf.getFeatureVector("d1");
		// With three documents, a appears in two, so its idf is log(3/2). b appears twice in one,
		// giving 2·log 3. Vectors are scaled to unit length.
		double a = Math.log(1.5), b = 2 * Math.log(3);
		assertEquals(b / Math.hypot(a, b), v0.get("b"), 1e-9);
		assertEquals(0.0, v0.get("c"), 0.0);
		// Correlation is the dot product of unit vectors. d0 and d1 share only a, and d1's c also
		// has idf log 1.5.
		assertEquals(a / Math.hypot(a, b) * a / Math.hypot(a, Math.log(1.5)), v0.getCorrelation(v1), 1e-9);

		// add gives null when the word sets differ, while merge takes their union, summing the
		// shared words.
		assertNull(v0.add(v1));
		FeatureVector<String> merged = v0.merge(v1);
		assertEquals(v0.get("a") + v1.get("a"), merged.get("a"), 1e-9);
		assertEquals(v1.get("c"), merged.get("c"), 1e-9);
		assertEquals(2 * v0.get("b"), v0.add(v0).get("b"), 1e-9);
		assertEquals(0.0, v0.sub(v0).get("a"), 1e-9);
	}
}
