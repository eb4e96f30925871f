package TopLevel;

/**
 * <b>API only</b><br/>
 * Represents a code ‘module’.
 */
public class Module {
	/** ID of module */
	public String id;
	
	/** Cartridge name */
	public String cartridge;
	
	/** Exported script interface */
	public Object exports;
	
	/**
	 * Private, so no code outside this class can create a Module.
	 */
	private Module() {}
}
