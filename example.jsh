// The library calls on the sample files and tables (see README):
// PFLOW_JDBC_URL=jdbc:postgresql://localhost:5432/postgres?user=postgres jshell --class-path target/pflow.jar example.jsh
import java.nio.file.*;
import java.sql.DriverManager;
import jp.ac.ut.csis.pflow.dbi.IDBLoader;
import jp.ac.ut.csis.pflow.interpolation.interp.*;
import jp.ac.ut.csis.pflow.interpolation.trip.*;
import jp.ac.ut.csis.pflow.interpolation.tripformatter.FormatNone;
import jp.ac.ut.csis.pflow.ir.*;

IDBLoader db = () -> DriverManager.getConnection(System.getenv("PFLOW_JDBC_URL"));
List<String> lines = Files.readAllLines(Paths.get("src/test/resources/trips.csv"));
ITrip stay = GpsTripParser.parse(lines.get(0)), car = GpsTripParser.parse(lines.get(1)), train = GpsTripParser.parse(lines.get(2));
void show(String name, List<STNetworkPoint> points) {
	System.out.println(name + ":");
	for (STNetworkPoint p : points) {
		System.out.printf("  %tT %.6f %.6f %s %s%n", p.getTimeStamp(), p.getLon(), p.getLat(),
				p.getNode() == null ? "" : p.getNode().getNodeID(), p.getLink() == null ? "" : p.getLink().getLinkID());
	}
}
show("road", new InterpolateRoad(db).interpolate(car));
show("rail", new InterpolateRail(db).interpolate(train));
show("stay", new InterpolateStay(db).interpolate(stay));

FormatNone formatter = new FormatNone();
System.out.println("stay joins car: " + formatter.check(stay, car) + ", car joins train: " + formatter.check(car, train));
System.out.println("formatted: " + formatter.format(stay, car).size() + " trips");

StrDocument doc(String id, String text) {
	StrDocument doc = new StrDocument(id);
	for (String word : text.split(" ")) doc.addWord(word);
	return doc;
}
StrDocument d0 = doc("d0", "walk to the station"), d1 = doc("d1", "walk to the park"), d2 = doc("d2", "take the train to the station");
System.out.println("2-gram similarity of d0 and d1: " + new NGram<String>(2).getSimilarity(d0, d1));
TFIDF<String> tfidf = new TFIDF<String>() {};
for (StrDocument d : List.of(d0, d1, d2)) tfidf.addDocument(d);
tfidf.updateFeatureValue();
FeatureVector<String> v0 = tfidf.getFeatureVector("d0"), v1 = tfidf.getFeatureVector("d1");
System.out.println("tf-idf of d0: " + v0 + ", correlation of d0 and d1: " + v0.getCorrelation(v1));
System.out.println("d0 merged with d1: " + v0.merge(v1));
System.out.println("d0 + d0: " + v0.add(v0) + ", d0 - d0: " + v0.sub(v0));
/exit
