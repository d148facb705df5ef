/*
 * Screens GPS trajectories read from a CSV file and writes the ids of implausible ones, one per
 * line, to the output file. main streams the rows and collects consecutive rows that share an id
 * into one point list. When the id changes, or input ends, the finished list goes to assess.
 * assess walks successive point pairs and rejects the list on a speed above the km/h threshold
 * given as the third argument, or on a jump of more than 500 m with no time elapsed.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.DateTimeUtils;
import jp.ac.ut.csis.pflow.geom2.DistanceUtils;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;

import org.apache.commons.lang.text.StrTokenizer;

public class Assessment {
    
    public static void main(String[] args) {
        Path inputPath = Paths.get(args[0]);
        Path outputPath = Paths.get(args[1]);
        double threshold = Double.parseDouble(args[2]);
        
        try (BufferedReader br = Files.newBufferedReader(inputPath);
                BufferedWriter bw = Files.newBufferedWriter(outputPath)) {
            String line = null;
            String prev = null;
            List<ILonLatTime> list = new ArrayList<>();
            StrTokenizer st = StrTokenizer.getCSVInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while ((line = br.readLine()) != null) {
                try {
                    String[] tokens = st.reset(line).getTokenArray();
                    String id = tokens[0];
                    // Column 4 must match the timestamp pattern or the row is skipped by the
                    // ParseException handler below; column 6 is read as longitude and column 5 as
                    // latitude.
                    Date ts = sdf.parse(tokens[4]);
                    double lon = Double.parseDouble(tokens[6]);
                    double lat = Double.parseDouble(tokens[5]);
                    ILonLatTime point = new LonLatTime(lon, lat, ts);
                    
                    // Rows are grouped only while the id stays the same, so an id that returns
                    // after another id is assessed as a separate list.
                    if (prev != null && !prev.equals(id)) {
                        if (!assess(prev, list, threshold)) {
                            bw.write(prev);
                            bw.newLine();
                        }
                        list = new ArrayList<>();
                    }

                    list.add(point);
                    prev = id;
                } catch (ParseException exp) {
                    exp.printStackTrace();
                }
            }
            
            // Flushes the last group; on empty input prev is null and the list is empty, and
            // assess returns true for an empty list, so nothing is written.
            if (!assess(prev, list, threshold)) {
                bw.write(prev);
                bw.newLine();
            }
        } catch (IOException exp) {
            exp.printStackTrace();
        }
    }

    protected static boolean assess(String id, List<ILonLatTime> list, double threshold) {
        int N = list.size();
        
        for (int i = 1; i < N; i++) {
            ILonLatTime previous = list.get(i - 1);
            ILonLatTime current = list.get(i);
            
            double duration = DateTimeUtils.getDuration(previous, current) / 1000.0; // in seconds.
            double distance = DistanceUtils.distance(previous, current); // in meter.
            // Example: 1000 m in 60 s gives 1000 / 60 * 3.6 = 60 km/h; when both are zero the
            // result is set to 0 instead of dividing zero by zero.
            double velocity = (distance == 0 && duration == 0) ? 0 : distance / duration * 3.6;    // km/h.
            
            if (duration == 0) {
                if (distance > 500) {
                    // Same time stamp for previous and current,
                    // but the moving distance is over 500 meters. => bad records.
                    return false;
                }
            } else if (velocity > threshold) {
                return false;
            }
            
        }
        return true;
    }
}
