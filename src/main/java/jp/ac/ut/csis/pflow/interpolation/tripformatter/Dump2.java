/*
 * Converts comma-separated trip records into one CSV line per point, written as id, timestamp,
 * longitude, latitude and an integer colour for the record's mode. Each row is parsed and written
 * on its own. getColor maps the mode to a 24-bit RGB value once per row, and every point of that
 * row gets the same value.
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

public class Dump2 {
    
    public static void main(String[] args) {
        Path inputPath = Paths.get(args[0]);
        Path outputPath = Paths.get(args[1]);
        
        try (BufferedReader br = Files.newBufferedReader(inputPath);
                BufferedWriter bw = Files.newBufferedWriter(outputPath)) {
            String line = null;
            StrTokenizer st = StrTokenizer.getCSVInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while ((line = br.readLine()) != null) {
                String[] tokens = st.reset(line).getTokenArray();
                String id = tokens[0];
                String mode = tokens[2];
                // Column 0 is the id, column 2 the mode, column 4 the end time and column 5 the
                // point list; a row whose end time does not parse ends the run through the handler
                // below.
                Date te = sdf.parse(tokens[4]);
                List<ILonLatTime> pointList = GpsTripParser.parseTrajectory(tokens[5]);
                // For a STAY row the first position is repeated at the end time, giving the stay
                // both a start point and an end point.
                if (mode.equalsIgnoreCase("STAY")) {
                    ILonLatTime point = pointList.get(0);
                    pointList.add(new LonLatTime(point.getLon(), point.getLat(), te));
                }
                int coloring = getColor(mode);
                for (ILonLatTime point: pointList) {
                    bw.write(String.format("%s,%s,%.08f,%.08f,%d", 
                            id,
                            sdf.format(point.getTimeStamp()),
                            point.getLon(), 
                            point.getLat(), 
                            coloring));
                    bw.newLine();
                }
            }
            
        } catch (IOException | ParseException exp) {
            exp.printStackTrace();
        }
            
    }
    
    public static final Color WALK = new Color(Integer.parseInt("FF0000", 16));
    public static final Color BICYCLE = new Color(Integer.parseInt("FFFF00", 16));
    public static final Color TWO_WHEEL_VEHICLE = new Color(Integer.parseInt("00FFFF", 16));
    public static final Color BUSINESS_VEHICLE = new Color(Integer.parseInt("FF00FF", 16));
    public static final Color PRIVATE_VEHICLE = new Color(Integer.parseInt("00FF00", 16));
    public static final Color RAILWAY = new Color(Integer.parseInt("0000FF", 16));
    public static final Color OTHERS = new Color(Integer.parseInt("0088FF", 16));
    public static final Color STAY = new Color(Integer.parseInt("A0A0A0", 16));
    public static final Color UNKNOWN = new Color(Integer.parseInt("000000", 16));
    
    /**
     * Returns the colour as an int with the alpha byte masked off, so TRAIN gives RAILWAY, 0000FF,
     * which is 255. Matching is exact and case-sensitive, and unlisted modes get UNKNOWN, which is
     * 0.
     */
    private static int getColor(String mode) {
        Color color = UNKNOWN;
        if (mode.equals("WALK")) {
            color = WALK;
        } else if (mode.equals("BIKE")) {
            color = TWO_WHEEL_VEHICLE;
        } else if (mode.equals("CAR")) {
            color = PRIVATE_VEHICLE;
        } else if (mode.equals("TRAIN")) {
            color = RAILWAY;
        } else if (mode.equals("STAY")) {
            color = STAY;
        }
        
        return color.getRGB() & 0xFFFFFF;
    }
}
