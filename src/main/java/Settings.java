/*
 * Holds a flat set of settings values (several strings, one count and eight boolean flags), each
 * read and written through its own getter and setter pair, with no checks or logic in between.
 * Implementing Serializable lets Java object serialization write and restore instances with all of
 * these fields.
 */
import java.io.Serializable;

/**
 * Until set, the strings are null, count is 0 and every flag is false, because the no-argument
 * constructor assigns nothing.
 */
class Settings implements Serializable {
	
	private String title;
	private String description;
	private String name;
	private String host;
	private String address;
	private int count;
	private String note;
	private boolean enabled;
	private String value;
	private boolean visible;
	private boolean locked;
	private boolean hidden;
	private boolean selected;
	private boolean readOnly;
	private boolean flagged;
	private boolean deleted;
	
	
	
	public Settings() {
	}
	
	public int getCount() { return this.count; }
	
	public void setCount(int count) { this.count=count; }
	
	public String getTitle() { return this.title; }
	
	public void setTitle(String title) { this.title=title; }

	public String getDescription() { return this.description; }

	public void setDescription(String description) { this.description=description; }
	
	public String getName() { return this.name; }

	public void setName(String name) { this.name=name; }
	
	public String getHost() { return this.host; }

	public void setHost(String host) { this.host=host; }

	public String getAddress() { return this.address; }

	public void setAddress(String address) { this.address=address; }

	public String getNote() { return this.note; }

	public void setNote(String note) { this.note=note; }

	/**
	 * Boolean getters here use the "get" prefix rather than "is"; JavaBeans introspection accepts
	 * either form for boolean properties.
	 */
	public boolean getEnabled() { return this.enabled; }

	public void setEnabled(boolean enabled) { this.enabled=enabled; }
	
	public String getValue() { return this.value; }

	public void setValue(String value) { this.value=value; }
	
	public boolean getDeleted()  { return this.deleted; }
	
	public void setDeleted(boolean deleted) { this.deleted = deleted; }
	
	public boolean getFlagged()  { return this.flagged; }

	public void setFlagged(boolean flagged) { this.flagged = flagged; }
	
	public boolean getReadOnly()  { return this.readOnly; }

	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
	
	public boolean getSelected()  { return this.selected; }

	public void setSelected(boolean selected) { this.selected = selected; }
	
	public boolean getVisible()  { return this.visible; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public boolean getLocked()  { return this.locked; }

	public void setLocked(boolean locked) { this.locked = locked; }
	
	public boolean getHidden()  { return this.hidden; }

	public void setHidden(boolean hidden) { this.hidden = hidden; }
	
	
}
