/*
 * Holds one entity's descriptive attributes and its movements sorted by date: appendToMovements
 * files each movement under its date in a sorted multimap, then refills the movements list from
 * it.
 */
import com.google.common.collect.ListMultimap;
import com.google.common.collect.MultimapBuilder;

import java.util.LinkedList;

class Entity {

	
	String name;
	String nation;
	String continent;
	String sex;
	String work;
	String work_area;
	String discipline;

	// movimientos ordenados por fecha; no se serializa
	private transient ListMultimap<Integer, Movement> movements_map = MultimapBuilder.treeKeys().arrayListValues().build();

	/**
	 * Rebuilt on every append; movements sharing a date stay in arrival order, e.g. dates 1900,
	 * 1850, 1900 list as 1850, then both 1900 entries in the order they came.
	 */
	LinkedList<Movement> movements = new LinkedList<Movement>();
	
	public Entity(String name, String nation, String continent, String sex, String work, String work_area, String discipline){
		this.name = name;
		this.nation = nation;
		this.continent = continent;
		this.sex = sex;
		this.work = work;
		this.work_area = work_area;
		this.discipline = discipline;
	}

	public String getName() {
		return name;
	}

	public String getNation() {
		return nation;
	}

	public String getConti() {
		return continent;
	}

	public String getSex() {
		return sex;
	}

	
	public String getWork() {
		return work;
	}

	public String getWork_area() {
		return work_area;
	}


	public String getDiscipline() {
		return discipline;
	}

	public void appendToMovements(Integer date, Movement m) {
		movements_map.put(date, m);
		movements.clear();
		movements.addAll(movements_map.values());	
	}
}
