/*
 * Converts trip records from a tab-separated file into one CSV line per point, written as id,
 * mode, timestamp, longitude and latitude with eight decimals.
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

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
 * Dump TSV trip records as one CSV line per point.
 * 
 * args[0] input file path.
 * args[1] output file path.
 */
public class Dump {
    
    public static void main(String[] args) {
        Path inputPath = Paths.get(args[0]);
        Path outputPath = Paths.get(args[1]);
        
        try (BufferedReader br = Files.newBufferedReader(inputPath);
                BufferedWriter bw = Files.newBufferedWriter(outputPath)) {
            String line = null;
            StrTokenizer st = StrTokenizer.getTSVInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while ((line = br.readLine()) != null) {
                String[] tokens = st.reset(line).getTokenArray();
                String id = tokens[0];
                String mode = tokens[1];
                // Column 3 holds the record's end time and column 4 its point list, which
                // GpsTripParser.parseTrajectory turns into points.
                Date te = sdf.parse(tokens[3]);
                List<ILonLatTime> pointList = GpsTripParser.parseTrajectory(tokens[4]);
                // A STAY record gets its first position again, stamped at the end time, so the
                // output shows both the start and the end of the stay.
                if (mode.equalsIgnoreCase("STAY")) {
                    ILonLatTime point = pointList.get(0);
                    pointList.add(new LonLatTime(point.getLon(), point.getLat(), te));
                }
                for (ILonLatTime point: pointList) {
                    bw.write(String.format("%s,%s,%s,%.08f,%.08f", id, mode, sdf.format(point.getTimeStamp()), point.getLon(), point.getLat()));
                    bw.newLine();
                }
            }
            
        } catch (IOException | ParseException exp) {
            exp.printStackTrace();
        }
            
    }
}
