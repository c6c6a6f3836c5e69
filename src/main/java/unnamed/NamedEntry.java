package unnamed;

/** Named entry with an attached object and a flag byte. */
public final class NamedEntry
{
	// --- Fields ---
	public String name;

	public byte flags = 0;

	public Object data;

	// --- Lifecycle ---
	public NamedEntry() {}

	public NamedEntry(String name)
	{
		this.name = name;
	}

	// --- Event handlers ---
	public final boolean matches(String other)
	{
		if (other == null)
		{
			return false;
		}
		// name must already be set, as by the one-argument constructor, or this throws.
		return name.equals(other);
	}
}
