/*
 * Orders Files for the record settings activity; compare only delegates to compareFiles.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File> {

	final RecordSettingActivity activity;

	FileNameComparator(RecordSettingActivity activity) {
		this.activity = activity;

	}

	// Directories sort before files, otherwise by name.
	public int compareFiles(File paramFile1, File paramFile2) {
		if ((paramFile1.isDirectory()) && (paramFile2.isFile()))
			return -1;
		if ((paramFile1.isFile()) && (paramFile2.isDirectory()))
			return 1;
		// Entries of the same kind compare with the case-sensitive String.compareTo, so "B.ts"
		// sorts before "a.ts".
		return paramFile1.getName().compareTo(paramFile2.getName());
	}

	@Override
	public int compare(File paramFile1, File paramFile2) {
		return compareFiles(paramFile1, paramFile2);
	}
}
