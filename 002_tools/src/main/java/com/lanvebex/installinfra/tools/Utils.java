/*
 * Static helpers for an installer toolset: splitting quoted command-like text, random strings,
 * resource lookup, joining lists, reading streams and files to text, copying files, packing files
 * into a zip, unpacking zip or tar archives, listing files by regex and locating the jar a class
 * was loaded from. The helpers are independent and share no state. decompressFile unpacks through
 * the system unzip or tar command on Linux, and with ZipInputStream plus extractFile elsewhere.
 * compressFiles feeds each file to appendFileToZip. Many failures are printed and reported as null
 * or false rather than thrown.
 */
package com.lanvebex.installinfra.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Utils {
	
	/**
	 * Chunk size, in bytes, of each read when extracting from or writing into a zip.
	 */
	private static final int BUFFER_SIZE = 4096;
	
	public static List<String> splitRegexp(String _donnees)
	{
	    List<String> crit = new ArrayList<String>();
	    // Each match is a run of characters with no whitespace or quote, a double-quoted text, or
	    // a single-quoted text. Groups 1 and 2 hold the text inside the quotes, so the quotes are
	    // dropped: a "b c" 'd' gives [a, b c, d]. A quote with no closing partner matches no
	    // branch and is skipped, so "ab gives [ab].
	    final Matcher m = Pattern.compile("[^\\s\"']+|\"([^\"]*)\"|'([^']*)'").matcher(_donnees);
	    while (m.find()) {
	        // An empty quoted pair adds an empty string, since its group is then non-null but
	        // empty.
	        if (m.group(1) != null) {
	        crit.add(m.group(1)); 
	        }
	        else if (m.group(2) != null) {
	        crit.add(m.group(2));
	        } 
	        else {
	        crit.add(m.group());
	        }
	    }
	    return crit;
	}
	
	public enum Mode {ALPHA, ALPHANUMERIC, NUMERIC};
	    
    /**
     * Builds _string_size characters, each drawn uniformly from the set chosen by _mode; a size of
     * zero or less gives an empty string.
     */
    public static String generateRandomString(int _string_size, Mode _mode) {
        StringBuffer ret_randomstr = new StringBuffer();
        String chars="";
        switch (_mode) {
		case ALPHA:
			chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			break;
		case ALPHANUMERIC:
			chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
			break;
		case NUMERIC:
			chars = "1234567890";
			break;
		default:
			break;
		}
        final int N = chars.length();
        for (int i = 0; i < _string_size; i++)
        {
            // Math.random() lies in [0, 1), so the index runs from 0 to N-1. With NUMERIC, N is 10
            // and a draw of 0.57 gives index 5, the character 6.
            ret_randomstr.append(chars.charAt( (int)(Math.random() * N) ));
        }
        return ret_randomstr.toString();
    }
	
	/**
	 * Class.getResource resolves a name without a leading slash against the package of Utils, so
	 * the ../../ prefix starts two directories above that package. Returns null when nothing is
	 * found.
	 */
	public static URL getResource(String path)
	{
		return Utils.class.getResource("../../" + path);
	}
	
	/**
	 * Delegates to Class.getResource, so path is relative to the package of classobj unless it
	 * starts with a slash.
	 */
	public static URL getResource(Class<?> classobj, String path)
	{
		return classobj.getResource(path);
	}
	
	/**
	 * Joins the strings _stringgetter makes for each element, putting _separator only between
	 * them: [a, b, c] with "," gives a,b,c, and an empty list gives an empty string.
	 */
	public static <T> String Array2String(ArrayList<T> _file, String _separator, IStringGetter<T> _stringgetter)
	{
		StringBuilder strbuild= new StringBuilder();
		boolean first=true;
		for(T f: _file)
		{
			if (!first)
			{
				strbuild.append(_separator);
			}
			else
			{
				first=false;
			}
			strbuild.append(_stringgetter.getString(f));
		}
		return strbuild.toString();
	}
	
	/**
	 * Maps an element to the text Array2String writes for it.
	 */
	public interface IStringGetter<T>
	{
		String getString(T o);
	}
	
	/**
	 * Reads line by line with the platform default charset. readLine drops each line ending, so
	 * the flag decides whether every line, the last included, is followed by \r\n or the lines are
	 * run together. Returns null for a null stream or when reading fails.
	 */
	public static String inputStreamToString(InputStream _in, boolean _withReturnSeparator) {
		if (_in ==null)
		{
			return null;
		}
		
		StringBuilder out = new StringBuilder();
	    BufferedReader br = new BufferedReader(new InputStreamReader(_in));
	    String line;
	    try {
	    	while((line=br.readLine())!=null){
	    		out.append(line + (_withReturnSeparator?"\r\n":""));
	    	}
	    }catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	    return out.toString();
	 }
	
	/**
	 * Returns the file text as inputStreamToString gives it, or null when the file cannot be
	 * opened or read.
	 */
	public static String readPathContentToString(String path, boolean _withReturnSeparator)
	{
		try {
			File file = new File(path);
			// A missing file raises FileNotFoundException, which is caught below and turned into
			// null. The stream is closed once read.
			try (FileInputStream in = new FileInputStream(file)) {
				return inputStreamToString(in, _withReturnSeparator);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}

	/**
	 * Copies source into targetDir under its own file name, creating targetDir and its parents
	 * first, and returns that new path. Returns null, copying nothing, when either path is null,
	 * both are equal, or source does not exist.
	 */
	public static Path fileCopy(Path source, Path targetDir, boolean keepMetadata) throws IOException
	{
		if ((source == null) || (targetDir==null) || (source.equals(targetDir)) || (Files.notExists(source)))
		{
			return null;
		}
		
		// Attributes are always copied. An existing target is replaced only when keepMetadata is
		// true; otherwise Files.copy throws FileAlreadyExistsException.
		CopyOption[] arrayOfCopyOption = keepMetadata ? new CopyOption[]
				{ StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING }
				: new CopyOption[]
						{ StandardCopyOption.COPY_ATTRIBUTES };

		Files.createDirectories(targetDir);
		
		Files.copy(source, targetDir.resolve(source.getFileName()), arrayOfCopyOption);
		return targetDir.resolve(source.getFileName());
	}
	
	/**
	 * Like fileCopy, but target names the destination file itself. Returns false, copying nothing,
	 * for null or equal paths or a missing source, and true once the copy is made.
	 */
	public static boolean fileCopytoFile(Path source, Path target, boolean keepMetadata) throws IOException
	{
		if ((source == null) || (target==null) || (source.equals(target)) || (Files.notExists(source)))
		{
			return false;
		}
		
		CopyOption[] arrayOfCopyOption = keepMetadata ? new CopyOption[]
				{ StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING }
				: new CopyOption[]
						{ StandardCopyOption.COPY_ATTRIBUTES };

		// Creates the parent chain of target so the copy can be written there.
		Files.createDirectories(target.getParent());
		
		Files.copy(source, target, arrayOfCopyOption);
		
		return true;
	}
	
	
	
	/**
	 * Unpacks the archive into path_to_file, creating that directory if needed, and returns true
	 * on success. Refuses null paths, a destination that is an existing regular file, and an
	 * archive path that is a directory.
	 */
	public static boolean decompressFile(Path path_compress_file, Path path_to_file)
	{
		if (path_compress_file == null || path_to_file==null)
		{
			System.err.println("ERROR : trying to or from null path "+ "from = " + path_compress_file + " to = "+path_to_file);
			return false;
		}
		else
		{
			File  path_to_file_as_file           = path_to_file.toFile();
			File path_compress_file_as_file = path_compress_file.toFile();
			
			if (path_to_file_as_file.exists() && !path_to_file_as_file.isDirectory())
			{
				System.err.println("ERROR : trying to unzip "+ path_compress_file.toString() + " to an existing file  : "+path_to_file.toString());
				return false;
			}
			if (path_compress_file_as_file.exists() && path_compress_file_as_file.isDirectory())
			{
				System.err.println("ERROR : trying to unzip the directory "+ path_compress_file.toString() + " to : "+path_to_file.toString());
				return false;
			}
			// Each path is one argument of its own, so no quoting is needed.
			String from = path_compress_file.toString();
			String to = path_to_file.toString();
			if (!path_to_file_as_file.exists())
			{
				path_to_file_as_file.mkdirs();
			}
			
			if (GlobalOs.actualOs.equals(GlobalOs.Linux))
			{
				Process p = null;
				String command[] = null;
				// The text after the last dot picks the tool: zip uses unzip, anything else tar.
				// With no dot, lastIndexOf gives -1, the whole path is compared, and tar is used.
				String extension = path_compress_file.toString().substring(path_compress_file.toString().lastIndexOf('.')+1);
				if (extension.equalsIgnoreCase("zip"))
				{
					command = new String[] {"unzip", from, "-d", to};
				}
				else
				{
					command = new String[] {"tar", "xvf", from, "-C", to};
				}
	
				try {
					// The listing is read to its end, so a full pipe never blocks the command.
					p = new ProcessBuilder(command).redirectErrorStream(true).start();
					// Nothing answers a prompt: unzip treats an existing file as not to replace.
					p.getOutputStream().close();
					System.out.println(inputStreamToString(p.getInputStream(), true));
					// Success is judged by the exit status alone; zero gives true.
					return p.waitFor() == 0;
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
			else
			{				
				// The archive is closed on every path, an error included.
				try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(path_compress_file_as_file)))
				{
					// On other systems the file is read as a zip, whatever its extension.
					ZipEntry entry = zipIn.getNextEntry();
					// Canonical paths resolve .. and links, so the check below compares the real
					// location of each entry with the real destination.
					Path destDirPath = path_to_file_as_file.getCanonicalFile().toPath();
					
					while (entry != null)
					{
						File entryFile = new File(path_to_file_as_file, entry.getName()).getCanonicalFile();
						// An entry such as ../x resolves outside destDirPath and stops the whole
						// extraction with an IOException, reported as false; entries written
						// before it stay on disk.
						if (!entryFile.toPath().startsWith(destDirPath))
						{
							zipIn.close();
							throw new IOException("Entry is outside of the target dir: " + entry.getName());
						}
						String filePath = entryFile.getPath();
						if (!entry.isDirectory())
						{
							extractFile(zipIn, filePath);
						}
						else
						{
							File dir = new File(filePath);
							dir.mkdir();
						}
						// Skips any of the entry's data extractFile left unread before the next
						// header is read.
						zipIn.closeEntry();
						entry = zipIn.getNextEntry();
					}
					zipIn.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return false;
				}
			}
			// Reached only by the zip branch, after every entry is written.
			return true;
		}
	}

    /**
     * Writes the rest of the current entry to filePath, creating or truncating it. zipIn.read
     * returns -1 at the end of the entry, not of the archive. The parent directory must already
     * exist, or FileOutputStream throws.
     */
    private static void extractFile(ZipInputStream zipIn, String filePath) throws IOException
    {
    	try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath)))
    	{
    	byte[] bytesIn = new byte[BUFFER_SIZE];
    	int read = 0;
    	while ((read = zipIn.read(bytesIn)) != -1)
    	{
    		bos.write(bytesIn, 0, read);
    	}
    	}
    }
    
    /**
     * Makes the directory and any missing parents and returns it; returns null when the path names
     * an existing non-directory. The File is returned whatever mkdirs reports.
     */
    public static File createDir(String target_dir)
	{
		File ret=new File(target_dir);
		if (ret.exists() && (!ret.isDirectory()))
		{
			return null;
		}
		else
		{
			ret.mkdirs();
		}

		return ret;
	}

    
    /**
     * Same as the four-argument form, with no extra data.
     */
    public static boolean compressFiles(File zip_file, Iterable<String> list_file, String path_list_file)
    {
    	return compressFiles(zip_file, list_file, path_list_file, null);
    }
    	
    /**
     * Writes each listed file into zip_file, overwriting it, and returns true only when every file
     * was appended. Names are taken relative to path_list_file when it is given.
     */
    public static boolean compressFiles(File zip_file, Iterable<String> list_file, String path_list_file, Map<String, byte[]> extra)
    {
    	boolean ret = true;
    	 if (zip_file == null || list_file == null)
         {
    		 return false;
         }
    	 
    	// The archive is closed, and so finished, on every path.
    	try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip_file)))) {
			 
			 File cur_file = null;
			 for (String cur_filename : list_file)
			 {
				if (cur_filename == null)
				{
					System.out.println("WARNING : Skipping null file");
					continue;
				}
				if (path_list_file == null)
				{
					cur_file = new File(cur_filename);
				}
				else
				{
					cur_file = new File(path_list_file, cur_filename);
				}
				
				// Missing files, like null names, are reported and skipped without turning the
				// result false.
				if (!cur_file.exists())
				{
					System.out.println("ERROR : Skipping file not existing in path : " + cur_filename);
					continue;
				}
				
				// Directories are passed over without a message, and their contents are not added.
				if (!cur_file.isDirectory())
				{
					System.out.println("Adding: " + cur_file);
					byte[] cur_extra = null;
					if (extra != null)
					{
						cur_extra = extra.get(cur_filename);
					}
					// The base is the file's own parent, so the entry name is just the file name:
					// sub/a.txt under /base becomes entry a.txt. Extra bytes are looked up by the
					// name exactly as listed, and one failed file makes the result false while the
					// loop goes on.
					ret &= appendFileToZip(out, cur_file, cur_file.getParentFile(), cur_extra);
				}
			 }
			 
			 out.close();
			 
			 return ret;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
    }
    
    /**
     * Streams cur_file into a new entry of zos, named by its path relative to basefile, decoded
     * from URI form so a space stays a space. A missing file throws FileNotFoundException before
     * any entry is started; a read or write error returns false.
     */
    private static boolean appendFileToZip(ZipOutputStream zos, File cur_file, File basefile, byte[] extra) throws FileNotFoundException
    {

        FileInputStream fis = new FileInputStream(cur_file);
        String relpath = basefile.toURI().relativize(cur_file.toURI()).getPath();
        ZipEntry entry = new ZipEntry(relpath);
        
        byte data[] = new byte[BUFFER_SIZE];
        int count;
        
        // The input is closed on every path, an error included.
        try (BufferedInputStream origin = new BufferedInputStream(fis, BUFFER_SIZE))
        {
      	  zos.putNextEntry(entry);
            
            while((count = origin.read(data, 0, BUFFER_SIZE)) != -1)
            {
                zos.write(data, 0, count);
            }
            origin.close();
            
            if (extra != null)
            {
            	entry.setExtra(extra);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

	/**
	 * Creates or truncates outfile and writes the text plus the platform line separator in the
	 * default charset. PrintWriter keeps write errors to itself, so only a failure to open the
	 * file is thrown.
	 */
	public static void writeStringToFile(File outfile, String string_to_write) throws FileNotFoundException {
		PrintWriter out = new PrintWriter(outfile);
		out.println(string_to_write);
		out.close();
	}
	
	/**
	 * Lists the entries of root whose whole name matches regex: a.* matches abc but not xabc.
	 * Throws IllegalArgumentException when root is not a directory; File.listFiles gives null when
	 * the listing fails.
	 */
	public static File[] listFilesMatching(File root, final String regex) {
	    if(!root.isDirectory()) {
	        throw new IllegalArgumentException(root+" is no directory.");
	    }
	    final Pattern p = Pattern.compile(regex); // careful: could also throw an exception!
	    return root.listFiles(new FileFilter() {
	        public boolean accept(File file) {
	            return p.matcher(file.getName()).matches();
	        }
	    });
	}

	/**
	 * Returns the file a class was loaded from when that is an existing regular file such as a
	 * jar. A class loaded from a directory, from a location that is not a file URL, or with no
	 * code source gives null after an error message.
	 */
	public static File getJarForClass(Class<?> classobj) {
		if (classobj == null)
		{
			return null;
		}
		CodeSource codeSource = classobj.getProtectionDomain().getCodeSource();
		if (codeSource != null)
		{
			URL codeSourceURL = codeSource.getLocation();
			File tool_as_file = null;
			try {
				// toURI decodes the escapes of the path, such as %20 for a space.
				tool_as_file = new File(codeSourceURL.toURI());
			} catch (URISyntaxException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			if ((tool_as_file== null) || !tool_as_file.exists() || tool_as_file.isDirectory())
			{
				System.err.println("ERROR : " + "the class " + classobj.getCanonicalName() + " was not found in an jar file or similar");
			}
			else
			{
				return tool_as_file;
			}
		}
		else
		{
			System.err.println("ERROR : " + "the class " + classobj.getCanonicalName() + " was not found in an external class file");
		}
		
		return null;
	}
}
