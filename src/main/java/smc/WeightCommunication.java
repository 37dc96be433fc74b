/*
 * Coordinates several processes through files in a shared comm folder. Each writer writes a data
 * file, closes it, and only then creates a matching done marker. Each reader polls for that marker
 * before reading the data file. Seeds are written once and read by the other processes, while
 * weights are exchanged per machine id and time step t, one value per line. Writing any file that
 * already exists ends the process.
 */
package smc;

import fig.basic.LogInfo;
import fig.exec.Execution;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

public class WeightCommunication {
	
	public static String currentExecPath;
	public static String commDirPath;
	
	static {
		currentExecPath = new File(Execution.getVirtualExecDir()).getAbsolutePath();		
		// Replaces everything from the first "seg" followed by digits with "comm", so
		// /runs/seg12/exec becomes /runs/comm and segments sharing that prefix share one folder. A
		// path without such a part is used unchanged.
		commDirPath = currentExecPath.replaceFirst("seg[0-9]+.*$", "comm");
		
		LogInfo.logs("comm dir="+commDirPath);
		
	}
	
	public static int numNodes=-1;
	/**
	 * Seconds readWeights polls for a done marker before throwing WeightTimeoutException.
	 */
	public static int defaultWaitingTime = 600; //in s;
	
	
	public static void createCommFolder() {		
		File commDir = new File(commDirPath);
		// Creates only the last directory of the path; an existing folder is left as it is.
		commDir.mkdir();		
	}

	
	public static class WeightTimeoutException extends Exception {
		private static final long serialVersionUID = 1L;
		private int targetMachineId;
		private int sourceMachineId;
		private int t;
		
		public WeightTimeoutException(int sourceMachineId, int targetMachineId, int t) {
			super("Maximum wait time passed: source="+sourceMachineId+" target="+targetMachineId+" at t="+t);
			this.sourceMachineId=sourceMachineId;
			this.targetMachineId=targetMachineId;
			this.t=t;
		}
		
		public int getSourceMachineId() {
			return sourceMachineId;
		}
		
		public int getTargetMachineId() {
			return targetMachineId;
		}
		
		public int getTime() {
			return t;
		}
	}


	public static void readSeeds(int[] seeds) {
		File seedsDoneFile = new File(commDirPath + "/seeds.file.done");
		// Spins with no timeout and no pause until the done marker exists, which writeSeeds
		// creates only after the seeds file is closed.
		while (! seedsDoneFile.exists()) { }
		
		
		File seedsFile = new File(commDirPath + "/seeds.file");
		Scanner seedsScanner = null;
		try {
			seedsScanner = new Scanner(seedsFile);
			int counter=0;
			// Stops at the first token that is not an int; the caller's array must hold every seed
			// written, or the store past its end throws.
			while(seedsScanner.hasNextInt()) {
				seeds[counter] = seedsScanner.nextInt();
				counter++;
			}
		}
		catch (FileNotFoundException ex) {
			LogInfo.logs("Unrecoverable error: attempting to read seeds.file but the file does not exist");
			System.exit(-1);
		}
		finally {
			if (seedsScanner != null) {
				seedsScanner.close();
			}
		}
	}


	public static void writeSeeds(int[] seeds) throws IOException {
		File seedsFile = new File(commDirPath + "/seeds.file");
		if (seedsFile.exists()) {
			LogInfo.logs("Unrecoverable error: seeds.file already exists");
			System.exit(-1);
		}
		seedsFile.createNewFile();
		FileWriter fwriter = new FileWriter(seedsFile);
		for (int i=0; i < seeds.length; i++) {
			fwriter.write(Integer.toString(seeds[i]) + "\n"); 
		}
		fwriter.close();
		
		// The marker is created after the data file is closed, so a reader that sees it finds the
		// complete file.
		File seedsDoneFile = new File(commDirPath + "/seeds.file.done");
		if (seedsDoneFile.exists()) {
			LogInfo.logs("Unrecoverable error: seeds.file.done already exists");
			System.exit(-1);
		}
		seedsDoneFile.createNewFile();
	}

	/**
	 * Fill "weights" starting at counter "start", from file corresponding to targetId's  and return the sum of the weights read. 
	 * @throws WeightTimeoutException if the done file of targetId does not appear within defaultWaitingTime seconds
	 */
	public static double  readWeights(int t, int myId, int targetId, int start, double[] weights) throws WeightTimeoutException, IOException {
		File weightFile = null;
		File weightDoneFile = null;
		Scanner weightScanner = null;

		double norm = 0.0;
		double w = 0.0;
		int counter = start;

		weightDoneFile = new File(commDirPath + "/weights." + targetId + "." + t +".done.file");		
		long startTime = System.currentTimeMillis();
		long endTime = 0;
		while (! weightDoneFile.exists()) { 
			endTime = System.currentTimeMillis();
			// Elapsed time is counted in whole seconds by integer division, so with the default
			// the wait ends after 600 full seconds.
			if ((endTime - startTime) /1000 >= defaultWaitingTime) {
				throw new WeightTimeoutException(myId, targetId, t);
			}
		}

		weightFile = new File(commDirPath + "/weights." + targetId + "." + t + ".file");
		weightScanner = new Scanner(weightFile);
		while (weightScanner.hasNextDouble()) {
			w = weightScanner.nextDouble();

			// Values fill consecutive slots from start, so calls for several targets can fill one
			// array side by side; the array must have room for them all.
			weights[counter++] = w;
			norm += w;
		}
		weightScanner.close();
		
		return norm;
	}


	/**
	 * Returns the sum of the weights written, the same value readWeights returns for this file; an
	 * empty array writes an empty file and returns 0.
	 */
	public static double writeWeights(double[] weights, int  t, int myId) throws IOException {
		File weightFile = new File(commDirPath + "/weights." + myId + "." + t + ".file");
		
		if (weightFile.exists()) {
			LogInfo.logs("Unrecoverable error: weight file already exists for machine=" + myId + " at time t=" + t);
			System.exit(-1);			
		}
		
		weightFile.createNewFile();
		FileWriter fwriter = new FileWriter(weightFile);
		double norm = 0.0;
		for (int i=0; i < weights.length; i++) {
			fwriter.write(Double.toString(weights[i]) + "\n"); 
			norm += weights[i];
		}
		fwriter.close();
		
		File weightsDoneFile = new File(commDirPath + "/weights." + myId + "." + t + ".done.file");
		if (weightsDoneFile.exists()) {
			LogInfo.logs("Unrecoverable error: " + "weights." + myId + "." + t + ".done.file" + " already exists");
			System.exit(-1);
		}
		weightsDoneFile.createNewFile();
		
		return norm;
	}
	
}
