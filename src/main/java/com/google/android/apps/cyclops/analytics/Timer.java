package com.google.android.apps.cyclops.analytics;

import android.os.Trace;

import java.util.EnumMap;

/**
 * Measures elapsed time of named sections, keeping a record of samples per
 * name and emitting trace sections.
 */
public final class Timer {
	// Keeps all data about the timer and all the mappings.
	public static EnumMap<Name, Record> timerMap = new EnumMap<Name, Record>(Name.class);
	public enum Name {
		CARDBOARD_FRAME,
		CARDBOARD_EYE,
		PREPARE_TILE,
		PREPARE_TILE_TEXTURE,
		TILE_DRAW,
		CONSTRUCT_BITMAP_DECODER,
		CARDBOARD_SCENE_UPDATE
	}
	public static int logCount = 0;

	private String nameString;
	private Record record = null;
	private long startTime;

	// Constructor checks if the name exists here.
	// if it doesn't, create the record[name]
	public Timer(Name name) {
		// Code to initiate timer;
		this.nameString = name.toString();

		// Creating and fetching the record under one lock gives every timer with the same name a
		// single shared Record.
		synchronized (timerMap) {
			if (timerMap.get(name) == null) {
				timerMap.put(name, new Record());
			}
			record = timerMap.get(name);
		}

		// Timing starts on construction; each stop() also restarts the interval, so repeated
		// stop() calls time back-to-back sections.
		start();
	}

	public void start() {
		android.os.Trace.beginSection(this.nameString);
		this.startTime = System.nanoTime();
	}

	public void stop() {
		long endTime  = System.nanoTime();
		long startToEnd = endTime - startTime;

		// Each stop() closes a trace section, so start() and stop() must alternate on the same
		// thread.
		startTime = endTime;
		record.addSampleNs(startToEnd);
		android.os.Trace.endSection();
	}

	/** Sliding window of timing samples. Only mutable through addSampleNs. */
	public static final class Record {
		/** The sum of the last window_size samples  */
		public long windowSum;

		/** The number of samples ever added. */
		public long numSamples;
		private final static int WINDOW_SIZE = 100;

		/** The previous window_size samples */
		private long[] window;

		Record(){
			numSamples = 0;
			windowSum =  0;

			window = new long[WINDOW_SIZE];
		}

		void addSampleNs(long newNs) {
			synchronized (this) {
				// Circular buffer slot: sample 105 goes to slot 5, replacing sample 5.
				int index = (int) (numSamples % WINDOW_SIZE);
				// Only after the buffer has filled is there an old sample to subtract, keeping
				// windowSum the sum of at most the last 100 samples.
				if (numSamples >= WINDOW_SIZE) {
					windowSum -= window[index];
				}

				windowSum += newNs;
				window[index] = newNs;
				numSamples += 1;
			}
		}
	}
}
