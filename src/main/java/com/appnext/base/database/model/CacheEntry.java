package com.appnext.base.database.model;

/**
 * This is a read-only holder for one cached item. Every field is set once in the constructor, and
 * there are no setters.
 */
public class CacheEntry extends BaseEntry {

	private String title;
	private String description;
	private String imageUrl;
	private String packageName;
	private String category;
	private String key;
	private boolean enabled;

	/**
	 * this is the constructor of cache entry
	 * 
	 * @param title
	 *            - title of entry
	 * @param description
	 *            - description of entry
	 * @param imageUrl
	 *            - image url of entry
	 * @param packageName
	 *            - package name of the entry
	 * @param category
	 *            - category name of entry
	 * @param enabled
	 *            - boolean value if it is enabled
	 * @param key
	 *            - key of entry
	 */
	public CacheEntry(String title, String description, String imageUrl, String packageName, String category, boolean enabled, String key) {
		// Values are stored as given, with no null or empty checks. The constructor takes enabled
		// before key, the reverse of the field order, so callers must pass them in that order.
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
		this.packageName = packageName;
		this.category = category;
		this.key = key;
		this.enabled = enabled;
	}

	/**
	 * this is the getter for title
	 * 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * this is the getter for description
	 * 
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * this is the getter for imageUrl
	 * 
	 * @return imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * this is the getter for packageName
	 * 
	 * @return packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * this is the getter for category
	 * 
	 * @return category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * this is the getter for boolean enabled
	 * 
	 * @return enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * this is the getter for key
	 * 
	 * @return key
	 */
	public String getKey() {
		return key;
	}

}
