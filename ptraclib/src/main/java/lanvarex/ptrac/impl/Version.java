package lanvarex.ptrac.impl;

import lanvarex.lib.misc.AbstractVersion;

/**
 * Application version information object.
 */
public class Version extends AbstractVersion
{
	// --- Create version information object
	public Version()
	{
		super(NAME,DESCRIPTION,COPYRIGHT,VERSION,DATE,HOMEPAGE,VERSION_SUFFIX,EMAIL);
	}
	
	// --- Print version information
	public static void main(String ... strings)
	{
		Version version=new Version();
		
		System.out.println(version.getVersionString()+" ("+version.getDate()+")");
		System.out.println(version.getDescription());
		System.out.println(version.getCopyright());
		System.out.println("Home page: "+version.getHomePage());
		System.out.println("E-mail: "+version.getEMail());
	}
	
	// --- Get current patch level
	public int getPatchLevel()
	{
		// The patch level is kept apart from the VERSION numbers passed to the superclass and is
		// exposed only here.
		return PATCH_LEVEL;
	}
	
	// --- Get URL referencing current version information (system property ptrac.versionURL, else VERSION_URL)
	public String getVersionURL()
	{
		return System.getProperty("ptrac.versionURL",VERSION_URL);
	}
	
	// --- Data members
	private static final String COPYRIGHT="© 2019-2021 vendor.example";
	private static final String DATE="24/MAY/2021";
	private static final String DESCRIPTION="Project time tracking system";
	private static final String EMAIL="info@vendor.example";
	private static final String HOMEPAGE="https://vendor.example";
	private static final String NAME="ptrac";
	private static final int PATCH_LEVEL=7;
	private static final Integer[] VERSION={1,0,2}; 
	private static final String VERSION_SUFFIX="";
	/**
	 * Built from HOMEPAGE and NAME, so changing either one also changes the default that
	 * getVersionURL returns.
	 */
	private static final String VERSION_URL=HOMEPAGE+"/"+NAME+"/current.json";
}
