/*
 * Groups the rows of the tab-separated file named by the first argument into entities keyed by the
 * name in column 0, turns each row into a dated Movement, and prints the entities as
 * pretty-printed JSON to standard output. Any failure prints the failing record number to standard
 * error and exits with status 1.
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class Main {
	public static void main(String[] args) {

		Map<String, Entity> entities_map = new HashMap<String, Entity>();

		// Number of the current record, raised only after a record succeeds, so the error message
		// names the one that failed.
		int lineofcsv = 1;
		try (Reader in = new FileReader(args[0])) {
			Iterable<CSVRecord> records = CSVFormat.TDF.parse(in);
			for (CSVRecord record : records) {

				String name = record.get(0);
				String nation = record.get(1);
				String continent = record.get(2);
				String sex = record.get(3);
				String work = record.get(4);
				String work_area = record.get(5);
				String discipline = record.get(6);

				Entity e = new Entity(name, nation, continent, sex, work, work_area, discipline);

				// Later rows for a name reuse the first entity, so only the first row sets its
				// attributes.
				if (entities_map.containsKey(name)) {
					e = entities_map.get(name);
				}

				// Pads the part before "/" to eight digits with zeros: "1850" gives 18500000.
				Integer date = Integer.parseInt(String.format("%-8s", record.get(11).split("/")[0]).replace(' ', '0'));
				
				String place = record.get(12);
				
				Double latitude = null;
				Double longitude = null;
				try {
					latitude = Double.parseDouble(record.get(14).replace("lat:", ""));
					longitude = Double.parseDouble(record.get(15).replace("lon: ", ""));	
				} catch (Exception e1) {
					// Missing or unparsable coordinates fall back to fixed defaults for both
					// values.
					latitude = 43.722;
					longitude = 10.401719;
				}
				
				String predicate_id = record.get(7);
				String predicate = record.get(8);
				String resource = record.get(9);
				String resource_frame = record.get(10);
				String place_frame = record.get(13);
				String snippet = record.get(16);
				
				// Normalizar fecha de muerte según su precisión temporal
				if (resource_frame.toLowerCase().contains("death")){					
					// Death dates move to the end of their period: "1850" gives 18501231, "185003"
					// gives 18500331.
					if (record.get(11).split("/")[0].length() == 4){
						date = Integer.parseInt(record.get(11).split("/")[0]+"1231");
					} else if (record.get(11).split("/")[0].length() == 6){
						date = Integer.parseInt(record.get(11).split("/")[0]+"31");
					} else {
						date = Integer.parseInt(record.get(11).split("/")[0]);
					}
					
				}
				
				Movement m = new Movement(date, place, latitude, longitude, predicate_id, predicate, resource, resource_frame, place_frame, snippet);

				e.appendToMovements(date, m);

				// Almacena todo en estructuras de datos
				entities_map.put(name, e);
				lineofcsv++;
			}

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			// Gson skips the transient multimap, so only the movements list is written.
			System.out.println(gson.toJson(entities_map.values()));
			
		} catch (Exception e) {
			System.err.println("Error at line: " + lineofcsv + ": " + e);
			System.exit(1);
		}
	}
}
