package com.elbedex.keychain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

public class KeyChainLib
{
	protected static final String wrapperVersion = decode("");
	public static final int LIST_USER = 1;
	public static final int LIST_SYSTEM = 2;
	public static final int LIST_COMMON = 3;
	public static final int LIST_SMARTCARD = 4;  
	public static final int LIST_ALL = 5;      
                                          
	protected static boolean debugLogging = false;                                                
	protected static String  libraryPath  = null;                                                
	protected static boolean pinRequired = false;
	
	private boolean libraryLoaded = false;
	private static final String[] strings;
	
	protected static KeyChainLib instance = null;
	protected static Properties config = null;
	
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}
	
	/**
	 * Unmasks a stored string, each character being XOR-ed with a five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 72;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Prints a message to the standard output when debug logging is enabled.
	 * @param message The message to be logged
	 */
	public static void log(String message) {
		if (debugLogging)
			System.out.println(message);
	}
	
	/**
	 * Tells whether the KeyChainLib singleton instance has been created by createInstance.
	 * @return <code>true</code> if the instance was created, <code>false</code> otherwise
	 */
	public static boolean isInstanceCreated() {
		return (instance != null);
	}
	
	/**
	 * Creates the KeyChainLib singleton instance.
	 * 
	 * <p>If the single allowed instance is already created, an {@link KeyChainException} will be thrown. If initialization part of the object fails an exception will also be thrown.</p>
	 */
	public static void createInstance(Properties properties) throws KeyChainException {
		if (instance != null)
			throw new KeyChainException(strings[6], KeyChainException.CKR_KEYCHAIN_ALREADY_INITIALIZED, new StringBuilder(strings[7]).append(instance.getClass().getName()).append(strings[9]).toString());
		
		try {
			config = properties;
			
			String level = properties.getProperty(strings[5], strings[4]);
			if ((level.compareToIgnoreCase(strings[8]) == 0) || (level.compareToIgnoreCase(strings[10]) == 0))
				debugLogging = true;
			else 
				debugLogging = false;
			
			instance = new KeyChainLib();
		}
		catch (Exception t) {
			instance = null;
			throw new KeyChainException(strings[6], KeyChainException.CKR_FUNCTION_FAILED, t.toString());
		}
	}
	
	/**
	 * Gets the version of the Java wrapper library
	 * @return A version string 
	 */
	public static String getWrapperLibraryVersion() {
		return wrapperVersion;
	}
	
	/**
	 * Initializes the KeyChainLib instance created by createInstance, loading the native library.
	 */ 
	public static void Initialize() throws KeyChainException {
		log(strings[3]);
		
		if (instance == null) {
			throw new KeyChainException(strings[1], KeyChainException.CKR_KEYCHAIN_NOT_INITIALIZED, strings[0]);
		}
		
		instance.loadNativeLibrary(config);
		
		log(strings[2]);
	}
	
    public static boolean AskPIN() throws KeyChainException {
		if (instance == null) {
			throw new KeyChainException(strings[27], KeyChainException.CKR_KEYCHAIN_NOT_INITIALIZED, strings[0]);
		}
		
		return pinRequired;
	}
	
    protected void loadNativeLibrary(Properties properties) throws KeyChainException {
        // Load the native library only once.
        String libraryName = strings[15];
        String libraryPath = null;
        
        log(strings[20]);
        
        try {
        	libraryPath = KeyChainLib.libraryPath = null;
            
        	if (!libraryLoaded) {
        		libraryPath = properties == null ? null : properties.getProperty(strings[14]);
        		
            	if (libraryPath != null && libraryPath.compareTo(wrapperVersion) >= 0) {
            		libraryName = properties == null ? libraryName : properties.getProperty(strings[17], strings[15]);
            		
                	log(new StringBuilder(strings[11]).append(libraryName).append(strings[22]).toString());
                	
                	if (libraryName.indexOf("") < 0 && libraryName.indexOf("") < 0) {
                		libraryPath = System.mapLibraryName(libraryName);
                		loadLibraryFromPath(libraryPath);
                	} else {
                		libraryName = resolveLibraryPath(libraryName);
                		System.load(libraryName);
                	}
                	
                	log(new StringBuilder("").append(libraryName).append(strings[21]).toString());
	            	
		            libraryLoaded = true;
		            
            	} else {
            		
            		log(strings[23]);
            		throw new KeyChainException(strings[19], KeyChainException.CKR_FUNCTION_FAILED, strings[25]);
            	}
        	}
            
        } catch (Exception uleEx) {
        	instance = null;
        	throw new KeyChainException(strings[26], KeyChainException.CKR_FUNCTION_FAILED, new StringBuilder(strings[13]).append(libraryName).append(strings[12]).append(uleEx.getMessage()).toString());
        } catch (Error uleErr) {
        	instance = null;
        	throw new KeyChainException(strings[26], KeyChainException.CKR_FUNCTION_FAILED, new StringBuilder(strings[13]).append(libraryName).append(strings[12]).append(uleErr.getMessage()).toString());
        }
        
        log(strings[24]);
        
        loadKeyChainLibrary();
        
        log(strings[16]);
        
        log(strings[18]);
    }
    
    /**
     * Loads the library from the application directory or, failing that, from the class path entries.
	 *
     * @param lib File name of the library
     * @throws UnsatisfiedLinkError
     */
    private void loadLibraryFromPath(String lib) throws UnsatisfiedLinkError {
    	String jnipath = System.getProperty(strings[28], "");
    	String pathseparator = System.getProperty(strings[39], "");
    	
    	String classpath = System.getProperty(strings[29], "");
    	String apppath   = System.getProperty(strings[36]);

    	int classend = 0;
    	int pos = 0;
    	
		try {
			log(new StringBuilder(strings[37]).append(lib).append(strings[41]).append(apppath).append(strings[31]).toString());
			
			resolveLibraryPath(new StringBuilder(String.valueOf(apppath)).append(jnipath).append(strings[40]).append(jnipath).append(lib).toString());

			log(new StringBuilder(strings[34]).append(lib).append(strings[33]).append(apppath).append(strings[32]).toString());

			System.load(new StringBuilder(String.valueOf(apppath)).append(jnipath).append(strings[40]).append(jnipath).append(lib).toString());

			log(new StringBuilder(strings[34]).append(lib).append(strings[38]).append(apppath).append(jnipath).append(strings[40]).append(strings[32]).toString());
			
			return;
		} catch(Exception le) {
			// not found in the application directory, search the class path
		} catch(Error le) {
			// not found in the application directory, search the class path
		}
    	
		while (true) {
			classend = classpath.indexOf(pathseparator, pos);
			String jarpath = classend < 0 ? classpath.substring(pos, classpath.length()) : classpath.substring(pos, classend);

			try {
				log(new StringBuilder(strings[37]).append(lib).append(strings[41]).append(jarpath).append(strings[31]).toString());
				
				String libpath = resolveLibraryPath(new StringBuilder(String.valueOf(jarpath)).append(jnipath).append(lib).toString());

				log(new StringBuilder(strings[34]).append(lib).append(strings[33]).append(libpath).append(strings[32]).toString());

				System.load(libpath);

				log(new StringBuilder(strings[34]).append(lib).append(strings[38]).append(libpath).append(strings[32]).toString());
									
				return;
			} catch(Exception le) {
				pos = classend + 1;
			} catch(Error le) {
				pos = classend + 1;
			}
			
			// the last class path entry has been tried
			if (classend < 0)
				throw new UnsatisfiedLinkError(new StringBuilder(strings[35]).append(lib).append(strings[30]).toString());
		}
    }
    
    /**
     * Checks that the library file can be opened.
     * @param lib Path of the library file
     * @return Absolute path of the file
     * @throws UnsatisfiedLinkError
     */
    private String resolveLibraryPath(String lib) throws UnsatisfiedLinkError {
    	try {
    		FileInputStream fis = new FileInputStream(lib);
    		fis.close();
			return new File(lib).getAbsolutePath();
    	} catch(FileNotFoundException e) {
			throw new UnsatisfiedLinkError(new StringBuilder(strings[35]).append(lib).append(strings[30]).toString());
		} catch (Exception e) {
			throw new UnsatisfiedLinkError(new StringBuilder(strings[35]).append(lib).append(strings[42]).append(e.getMessage()).toString());
		}
    }
    
    /**
     * Configures the native library.
     */
    protected static native void loadKeyChainLibrary();
	
    /**
     * Enumerates the providers available in the underlying OS platform.
     * @param filter One of the <code>LIST_</code> values.
     * @return array of <code>KeyChain</code> providers.
     */
    public static native KeyChain[] GetKeyChainList(int filter);
    
    /**
     * Locates a provider by its name.
     * @param providerName The name of the provider.
     * @return A <code>KeyChain</code> object.
     */
    public static native KeyChain GetKeyChain(String providerName);
    
    /**
     * Finalizes the native library.
    */
    public static native void Finalize(Object o) throws KeyChainException;
}
