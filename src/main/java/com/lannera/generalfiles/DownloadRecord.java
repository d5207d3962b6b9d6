/*
 * Holds a download's id, name and progress for the downloader service. The accessors and
 * setProgress are synchronized, so a progress value written on one thread is seen by readers on
 * another.
 */
package com.lannera.generalfiles;

class DownloadRecord {
	
	final DownloaderService service;
	
	int id;

	private String name;

	private int progress;

	public DownloadRecord(DownloaderService service, int id, String name, int progress) {
		super();
		this.service = service;
		this.id = id;
		this.name = name;
		this.progress = progress;
	}

	final synchronized int getId() {
		return id;
	}

	final synchronized void setProgress(int progress) {
		this.progress = progress;
	}

	final synchronized String getName() {
		return name;
	}

	final synchronized int getProgress() {
		return progress;
	}
}
