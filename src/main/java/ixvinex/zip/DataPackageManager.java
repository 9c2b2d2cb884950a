package ixvinex.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Unpacks the data package (data.zip, copied into the app's files folder on the first run).
 */
public class DataPackageManager {
	private static final String FILES_DIR = "/data/data/com.fruitslice.ninja.fruit/files";
	private static DataPackageManager instance = null;

	public static synchronized DataPackageManager getInstance() {
		if (instance == null) {
			instance = new DataPackageManager();
		}
		return instance;
	}

	/**
	 * The folder the package is unpacked into.
	 */
	public String getPhotoDirAbsolutePath() {
		return FILES_DIR + "/data";
	}

	/**
	 * Unpacks files/data.zip into getPhotoDirAbsolutePath(); throws when the package is missing
	 * or unreadable.
	 */
	public void unpackDataPackageFromAssets() throws IOException {
		File zip = new File(FILES_DIR, "data.zip");
		File dir = new File(getPhotoDirAbsolutePath());
		// Made first, so entries at the top level have a folder to go into.
		dir.mkdirs();
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						// Copies only the current entry, because the zip stream ends at the end of
						// that entry.
						IOUtils.copy(in, os);
					} finally {
						// os is closed, not in, so the next entry can still be read.
						os.close();
					}
				}
			}
		} finally {
			in.close();
		}
	}
}
