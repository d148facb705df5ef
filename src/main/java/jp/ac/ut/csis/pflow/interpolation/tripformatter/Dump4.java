/*
 * Rewrites comma-separated trip rows into five-column rows of ID, input fields 4, 6 and 5
 * (counting from 0) and a mode colour, so each trip can be drawn as a line. Consecutive STAY rows
 * of the same ID are reduced to their first and last row, while moving rows pass through one for
 * one. prev holds the last row read, and a STAY in prev is written again when a different row
 * follows or the file ends.
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang.text.StrTokenizer;

/**
 * trip完成データ（線的データになるように）
 */
public class Dump4{

	public static void main(String[] args) {

		Path inputPath = Paths.get(args[0]);
		Path outputPath = Paths.get(args[1]);
		try{

			try ( BufferedReader br = Files.newBufferedReader(inputPath); BufferedWriter bw = Files.newBufferedWriter(outputPath)){

				String line = null;
				String[] prev = null;
				StrTokenizer st = StrTokenizer.getCSVInstance();
				while ((line = br.readLine()) != null) {
					String[] tokens = st.reset(line).getTokenArray();
					String[] vals = {tokens[0], tokens[2], tokens[4], tokens[6], tokens[5]};
					// Inside a STAY run only prev advances, so for STAY s1, s2, s3 then WALK w of
					// one ID the output is s1, s3, w.
					if (prev != null && prev[1].equals("STAY") && vals[1].equals("STAY") && prev[0].equals(vals[0])){
						prev = vals;
						continue;
					}

					// This closes a STAY run with its last row; a lone STAY row is thus written
					// twice, making a two-point segment. A change of ID also closes the run.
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

				// Writes the remembered row once more so that a STAY run reaching end of file gets
				// its closing row; a final moving row was already written in the loop.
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

		if(mode.equals("WALK"))
			color = WALK;
		else if(mode.equals("BIKE"))
			color = TWO_WHEEL_VEHICLE;
		else if(mode.equals("CAR"))
			color = PRIVATE_VEHICLE;
		else if(mode.equals("TRAIN"))
			color = RAILWAY;
		else if(mode.equals("STAY"))
			color = STAY;

		// The mask removes the alpha byte that getRGB sets, e.g. WALK gives 0xFF0000 = 16711680;
		// unlisted modes give 0.
		return (0x00FFFFFF & color.getRGB());
	}

}
