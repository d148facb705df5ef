/*
 * Turns tab-separated trip segments (ID, mode, end time, trajectory) into comma-separated point
 * rows for coloured plotting. GpsTripParser expands each trajectory into timed points, and each
 * point is written as sequence number, time, longitude, latitude and the mode's 24-bit RGB value
 * from getColor.
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;
import jp.ac.ut.csis.pflow.interpolation.trip.GpsTripParser;

import org.apache.commons.lang.text.StrTokenizer;

/**
 * 移動軌跡・停留POINTのデータに、色情報を付加する
 */
public class Dump3{

	public static void main(String[] args) {

		Path inputPath = Paths.get(args[0]);
		Path outputPath = Paths.get(args[1]);
		try{

			try ( BufferedReader br = Files.newBufferedReader(inputPath); BufferedWriter bw = Files.newBufferedWriter(outputPath)){

				String line = null;
				StrTokenizer st = StrTokenizer.getTSVInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				int idx = 1;
				String prev = null;
				while ((line = br.readLine()) != null) {
					String[] tokens = st.reset(line).getTokenArray();
					String id = tokens[0];
					String mode = tokens[1];
					Date te = sdf.parse(tokens[3]);
					// idx counts runs of equal IDs, not distinct IDs: IDs A, A, B, A get 1, 1, 2,
					// 3.
					if(prev != null) {
						if(!prev.equals(id))
							idx++;
					}

					List<ILonLatTime> pointList = GpsTripParser.parseTrajectory(tokens[4]);

					// A stay gets a closing point at its first position stamped with the end time,
					// so a one-point stay from 10:00 to 10:30 yields two rows.
					if(mode.equalsIgnoreCase("STAY")) {
						ILonLatTime point = pointList.get(0);
						pointList.add(new LonLatTime(point.getLon(), point.getLat(), te));
					}

					int coloring = getColor(mode);
					for(ILonLatTime point : pointList) {
						bw.write(String.format("%d,%s,%.08f,%.08f,%d", idx, sdf.format(point.getTimeStamp()), point.getLon(), point.getLat(), coloring));
						bw.newLine();
					}

					prev = id;
				}

			}


		} catch (IOException | ParseException exp) {
			// A bad time or read error ends the run; rows already written remain, as the writer is
			// closed on leaving the inner try.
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

		// Color(int) sets full alpha, so getRGB has 0xFF in its top byte; the mask leaves a
		// positive 24-bit value, e.g. STAY 0xFFA0A0A0 becomes 10526880. Other modes give 0.
		return (0x00FFFFFF & color.getRGB());
	}

}
