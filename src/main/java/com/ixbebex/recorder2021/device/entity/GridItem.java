package com.ixbebex.recorder2021.device.entity;

/**
 * One file of the device's file grid: its thumbnail address, name, time, duration (videos), the
 * date of its section header, the section it belongs to, and whether it is selected.
 */
public class GridItem {
	private String iconURL;
	private String name;
	private String time;
	/**
	 * Meaningful for videos only.
	 */
	private String duration;
	private String date;
	/**
	 * Items with the same section appear under one header, the one showing date.
	 */
	private int section;
	private boolean select;

	public String getIconURL() {
		return iconURL;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getDuration() {
		return duration;
	}

	public String getDate() {
		return date;
	}

	public int getSection() {
		return section;
	}

	public boolean getSelect() {
		return select;
	}
}
