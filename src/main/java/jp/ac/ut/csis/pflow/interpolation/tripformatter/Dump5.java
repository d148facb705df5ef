/*
 * Does the same line-oriented rewrite of comma-separated trip rows, after first dropping every row
 * whose ID is listed in an exclude file. loadExcludeIds reads that file into a set before the
 * input is opened; each kept row is written as ID, input fields 4, 6 and 5 (from 0) and a colour,
 * with consecutive same-ID STAY rows reduced to their first and last.
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.text.StrTokenizer;

/**
 * トリップデータ（線的データになるように，除外IDのデータを除去）
 */
public class Dump5{

	public static void main(String[] args) {

		Path inputPath = Paths.get(args[0]);
		Path excludePath = Paths.get(args[1]);
		Path outputPath = Paths.get(args[2]);
		// If the exclude file cannot be read, the run stops before any output is written.
		Set<String> excludeIDs = loadExcludeIds(excludePath);

		try{
			try ( BufferedReader br = Files.newBufferedReader(inputPath); BufferedWriter bw = Files.newBufferedWriter(outputPath)){

				String line = null;
				String[] prev = null;
				StrTokenizer st = StrTokenizer.getCSVInstance();
				while ((line = br.readLine()) != null) {

					String[] tokens = st.reset(line).getTokenArray();
					String[] vals = {tokens[0], tokens[2], tokens[4], tokens[6], tokens[5]};

					// Excluded rows are skipped before prev is updated, so they neither break nor
					// close a STAY run: A STAY, X, A STAY collapses as if X were absent.
					if(excludeIDs.contains(vals[0]))
						continue;

					// Only prev advances inside a run of same-ID STAY rows; the row that ends the
					// run triggers the closing write below.
					if (prev != null && prev[1].equals("STAY") && vals[1].equals("STAY") && prev[0].equals(vals[0])){
						prev = vals;
						continue;
					}

					// A lone STAY row is written here a second time, giving a two-point segment.
					if (prev != null && prev[1].equals("STAY")){
						int color = getColor(prev[1]);
						bw.write(String.format("%s,%s,%s,%s,%d", prev[0], prev[2], prev[3], prev[4], color));
						bw.newLine();
					}

					{
						int color = getColor(vals[1]);
						bw.write(String.format("%s,%s,%s,%s,%d", vals[0], vals[2], vals[3], vals[4], color));
						bw.newLine();
					}

					prev = vals;
				}

				// Closes a STAY run that reaches end of file; a final moving row was already
				// written in the loop.
				if (prev != null && prev[1].equals("STAY")) {
					int color = getColor(prev[1]);
					bw.write(String.format("%s,%s,%s,%s,%d", prev[0], prev[2], prev[3], prev[4], color));
					bw.newLine();
				}

			}

		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}

	// 除外IDを1行1件で読み込む(HashSet)
	protected static Set<String> loadExcludeIds(Path excludePath) {

		// Each whole line is one ID, matched exactly with no trimming; repeated lines collapse in
		// the set.
		Set<String> ids = new HashSet<String>();

		try {
			try ( BufferedReader br = Files.newBufferedReader(excludePath)){
				String line = null;
				while ((line = br.readLine()) != null) {
					ids.add(line);
				}
			}
		}catch (IOException exp) {
			// Wrapped unchecked so main's catch of IOException does not take it and main ends with
			// this exception.
			throw new UncheckedIOException(exp);
		}

		return ids;
	}

	public static final Color WALK = new Color(Integer.parseInt("FF0000",16));
	public static final Color BICYCLE = new Color(Integer.parseInt("FFFF00",16));
	public static final Color TWO_WHEEL_VEHICLE = new Color(Integer.parseInt("00FFFF",16));
	public static final Color BUSINESS_VEHICLE = new Color(Integer.parseInt("FF00FF",16));
	public static final Color PRIVATE_VEHICLE = new Color(Integer.parseInt("00FF00",16));
	public static final Color RAILWAY = new Color(Integer.parseInt("0000FF",16));
	public static final Color OTHERS = new Color(Integer.parseInt("0088FF",16));
	public static final Color STAY = new Color(Integer.parseInt("A0A0A0",16));
	public static final Color UNKNOWN = new Color(Integer.parseInt("000000",16));

	// 移動モードに対応する色のRGB値を返す
	private static int getColor(String mode){

		Color color = UNKNOWN;

		// WALK rows get the blue RAILWAY value, 0x0000FF = 255 after masking, and TRAIN rows the
		// red WALK value 16711680; unlisted modes give 0.
		if(mode.equals("WALK"))
			color = RAILWAY;
		else if(mode.equals("BIKE"))
			color = TWO_WHEEL_VEHICLE;
		else if(mode.equals("CAR"))
			color = PRIVATE_VEHICLE;
		else if(mode.equals("TRAIN"))
			color = WALK;
		else if(mode.equals("STAY"))
			color = STAY;

		return (0x00FFFFFF & color.getRGB());
	}

}
