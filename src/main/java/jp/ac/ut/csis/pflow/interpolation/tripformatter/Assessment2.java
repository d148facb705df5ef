/*
 * Cleans and colours mode-labelled GPS trajectories from a CSV file, writing one line per point as
 * id, timestamp, longitude, latitude and a 24-bit RGB colour. main groups consecutive rows by id
 * and splits each id into runs of the same mode; when the id changes, or input ends, the runs go
 * to validate. validate keeps only the two ends of each STAY run, drops moving runs that are too
 * fast, too long or end near their start, and resamples the rest in time. A dropped run bumps a
 * prefix that renumbers the later runs of that id. Each returned run is coloured by getColor from
 * its first point's mode.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.DateTimeUtils;
import jp.ac.ut.csis.pflow.geom2.DistanceUtils;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;
import jp.ac.ut.csis.pflow.geom2.TrajectoryUtils;

import org.apache.commons.lang.text.StrTokenizer;

public class Assessment2 {
    
    public static void main(String[] args) {
        Path inputPath = Paths.get(args[0]);
        Path outputPath = Paths.get(args[1]);
        double threshold = Double.parseDouble(args[2]);
        
        try (BufferedReader br = Files.newBufferedReader(inputPath);
                BufferedWriter bw = Files.newBufferedWriter(outputPath)) {
            String line = null;
            String prevId = null;
            String prevMd = null;
            List<List<LonLatTimeMode>> list = new ArrayList<>();
            List<LonLatTimeMode> sublist = new ArrayList<>();
            StrTokenizer st = StrTokenizer.getCSVInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while ((line = br.readLine()) != null) {
                try {
                    String[] tokens = st.reset(line).getTokenArray();
                    String id = tokens[0];
                    String mode = tokens[2];
                    // Column 0 is the id, column 2 the mode, column 4 the timestamp, column 6
                    // longitude and column 5 latitude; a row with a bad timestamp is skipped by
                    // the ParseException handler.
                    Date ts = sdf.parse(tokens[4]);
                    double lon = Double.parseDouble(tokens[6]);
                    double lat = Double.parseDouble(tokens[5]);
                    LonLatTimeMode point = new LonLatTimeMode(lon, lat, ts, mode, id);
                    
                    if (prevId != null && !prevId.equals(id)) {
                        // sublist is never empty here, since prevId is only set after a point is
                        // added, so validate can read its first point.
                        list.add(sublist);
                        List<List<LonLatTimeMode>> out = validate(list, threshold);
                        
                        for (List<LonLatTimeMode> subout: out) {
                            int color = getColor(subout.get(0).getMode());
                            
                            for (LonLatTimeMode p: subout) {
                                bw.write(String.format("%s,%s,%.08f,%.08f,%d", 
                                        p.getId(),
                                        sdf.format(p.getTimeStamp()),
                                        p.getLon(), 
                                        p.getLat(), 
                                        color));
                                bw.newLine();
                            }
                        }
                        
                        list = new ArrayList<>();
                        sublist = new ArrayList<>();
                        // Clearing prevMd keeps the mode check below from adding the new, still
                        // empty sublist to list, where validate's get(0) would throw.
                        prevMd = null;
                    }
                    
                    if (prevMd != null && !prevMd.equals(mode)) {
                        list.add(sublist);
                        sublist = new ArrayList<>();
                    }
                    
                    sublist.add(point);
                    prevId = id;
                    prevMd = mode;
                } catch (ParseException exp) {
                    exp.printStackTrace();
                }
            }
            
            // On empty input nothing is added, validate gets an empty list and nothing is written.
            if (!sublist.isEmpty()) {
                list.add(sublist);
            }
            List<List<LonLatTimeMode>> out = validate(list, threshold);
            for (List<LonLatTimeMode> subout: out) {
                int color = getColor(subout.get(0).getMode());
                
                for (LonLatTimeMode p: subout) {
                    bw.write(String.format("%s,%s,%.08f,%.08f,%d", 
                            p.getId(),
                            sdf.format(p.getTimeStamp()),
                            p.getLon(), 
                            p.getLat(), 
                            color));
                    bw.newLine();
                }
            }
        } catch (IOException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Each run must hold at least one point and each id must parse as an int. prefix counts
     * dropped runs, and later runs get the id prefix * 1000000 + id in eight digits: prefix 2 and
     * id "123" give "02000123". This gives the points after a dropped run a different id from
     * those before it. Zero-duration moving runs are skipped without changing the prefix.
     */
    protected static List<List<LonLatTimeMode>> validate(List<List<LonLatTimeMode>> list, double velocityThreshold) {
        List<List<LonLatTimeMode>> newList = new ArrayList<>();
        int prefix = 0;
        int N = list.size();

        for (int i = 0; i < N; i++) {
            List<LonLatTimeMode> sublist = list.get(i);
            LonLatTimeMode first = sublist.get(0);
            LonLatTimeMode last = sublist.get(sublist.size() -1);
            String mode = first.getMode();
            
            // STAY runs are not checked; their first and last points are renamed in place and
            // returned as a fixed-size two-element list, which holds one point twice if the run
            // has a single point.
            if (mode.equals("STAY")) {
                // keep only both ends of the stay, with the prefixed id.
                String newId = String.format("%08d", prefix * 1000000 + Integer.parseInt(first.getId()));
                first.setId(newId);
                last.setId(newId);
                newList.add(Arrays.asList(first, last));
            } else {
                String id = first.getId();
                Date t0 = first.getTimeStamp();
                Date t1 = last.getTimeStamp();
                // len is the length along the path and od the straight distance between the ends;
                // speed uses len, so 6000 m over 600 s gives 6000 / 600 * 3.6 = 36 km/h.
                double len = TrajectoryUtils.length(sublist);
                double od = DistanceUtils.distance(first, last);    // the direct distance between OD.
                double dt = DateTimeUtils.getDuration(t0, t1) / 1000.0; // in seconds.
                
                if (dt == 0) continue; // skip zero-duration segment.
                
                double vel = (len / dt) * 3.6;    // km/h.
                if (vel >= velocityThreshold) {
                    System.err.printf("\t%s, over speed %.05f (km/h)\n", id, vel);
                    prefix++;
                } else if (dt >= 6 * 3600) {
                    System.err.printf("\t%s, long time %.05f (sec)\n", id, dt);
                    prefix++;
                } else if (!mode.equals("TRAIN") && len >= 5000 && od <= 100) {
                    System.err.printf("\t%s, linear %.05f (m)\n", id, len - od);
                    prefix++;
                } else {
                    // An accepted run is resampled by interpolateUnitTime between its first and
                    // last timestamps with 20 as the step argument, and every new point carries
                    // the run's mode and the prefixed id.
                    List<ILonLatTime> sublist2 = TrajectoryUtils.interpolateUnitTime(sublist, t0, t1, 20);
                    List<LonLatTimeMode> newSublist = new ArrayList<>();
                    for (ILonLatTime p: sublist2) {
                        String newId = String.format("%08d", prefix * 1000000 + Integer.parseInt(id));
                        newSublist.add(new LonLatTimeMode(p.getLon(), p.getLat(), p.getTimeStamp(), mode, newId));
                    }
                    newList.add(newSublist);
                }
            }
        }
        
        return newList;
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
     * Returns the mode's colour as a 24-bit RGB int: getRGB adds an opaque alpha byte, which the
     * mask removes, so RAILWAY (0000FF) gives 255. Matching is case-sensitive, and any other mode
     * gets UNKNOWN, which is 0.
     */
    protected static int getColor(String mode) {
        Color color = UNKNOWN;
        if (mode.equals("WALK")) {
            color = RAILWAY;
        } else if (mode.equals("BIKE")) {
            color = RAILWAY;
        } else if (mode.equals("CAR")) {
            color = RAILWAY;
        } else if (mode.equals("TRAIN")) {
            color = WALK;
        } else if (mode.equals("STAY")) {
            color = STAY;
        }
        
        return color.getRGB() & 0xFFFFFF;
    }
    
    /**
     * Same conversion as getColor with a different mode-to-colour table, where BIKE and CAR get
     * colours of their own.
     */
    protected static int getColor2(String mode) {
        Color color = UNKNOWN;
        if (mode.equals("WALK")) {
            color = RAILWAY;
        } else if (mode.equals("BIKE")) {
            color = TWO_WHEEL_VEHICLE;
        } else if (mode.equals("CAR")) {
            color = PRIVATE_VEHICLE;
        } else if (mode.equals("TRAIN")) {
            color = WALK;
        } else if (mode.equals("STAY")) {
            color = STAY;
        }
        
        return color.getRGB() & 0xFFFFFF;
    }

    /**
     * Returns false at the first consecutive pair that moved more than 500 m with equal
     * timestamps, or whose speed in km/h exceeds threshold. Returns true otherwise, including for
     * lists of fewer than two points.
     */
    protected static boolean assess(String id, List<ILonLatTime> list, double threshold) {
        int N = list.size();
        
        for (int i = 1; i < N; i++) {
            ILonLatTime previous = list.get(i - 1);
            ILonLatTime current = list.get(i);
            
            double duration = DateTimeUtils.getDuration(previous, current) / 1000.0; // in seconds.
            double distance = DistanceUtils.distance(previous, current); // in meter.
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
    
    /**
     * A LonLatTime that also carries its row's mode and the id it is written with; the id is
     * settable because validate renames points.
     */
    protected static class LonLatTimeMode extends LonLatTime {
        private static final long serialVersionUID = 1L;
        private String _mode;
        private String _id;
        
        protected LonLatTimeMode(double lon, double lat, Date ts, String mode, String id) {
            super(lon, lat, ts);
            _mode = mode;
            _id = id;
        }
        
        public String getMode() {
            return _mode;
        }
        public String getId() {
            return _id;
        }
        
        public void setId(String id) {
            _id = id;
        }
    }
}
