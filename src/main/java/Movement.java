/**
 * Holds one dated event of an entity, with its place, coordinates and source text, ordered by
 * date: compareTo returns -1, 0 or 1 as this date is earlier, equal or later, casting its
 * argument, so a non-Movement argument throws ClassCastException.
 */
class Movement implements Comparable{

	Integer date;
	String place;
	
	Double latitude;
	Double longitude;
	
	String predicate_id;
	String predicate;
	String resource;
	String resource_frame;
	String place_frame;
	String snippet;
	
	
	public Movement(Integer date, String place, Double latitude, Double longitude, String predicate_id, String predicate, String resource, String resource_frame, String place_frame, String snippet){
		this.date = date;
		this.place = place;
		this.latitude = latitude;
		this.longitude = longitude;
		this.predicate_id = predicate_id;
		this.predicate = predicate;
		this.resource = resource;
		this.resource_frame = resource_frame;
		this.place_frame = place_frame;
		this.snippet = snippet;
	}

	public int compareTo(Object o) {		
		if (this.date.equals(((Movement) o).date)){
			return 0;
		} else {
			if (this.date < ((Movement) o).date){
				return -1;
			} else {
				return 1;
			}
		}
	}
	
	
	
}
