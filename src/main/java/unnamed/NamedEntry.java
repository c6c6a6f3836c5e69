package unnamed;

/** Named entry with an attached object and a flag byte. */
public final class NamedEntry
{
	public String name;

	public byte flags = 0;

	public Object data;

	public NamedEntry() {}

	public NamedEntry(String name)
	{
		this.name = name;
	}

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
