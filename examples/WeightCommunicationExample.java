/*
 * Each node writes its own weights, reads every node's weights into one array at offset node times
 * count, and divides by their total so that the whole array sums to 1; only node 0 draws and
 * writes the seeds that all nodes then read.
 */
import java.util.Arrays;
import java.util.Random;

import smc.WeightCommunication;

/**
 * Plays one node of a distributed run, from that node's exec folder (run/segID/exec):
 * arguments ID NODES W1 W2 ..., every node giving the same number of weights.
 */
public class WeightCommunicationExample {
  public static void main(String[] args) throws Exception {
    int id = Integer.parseInt(args[0]);
    int nodes = Integer.parseInt(args[1]);
    double[] mine = new double[args.length - 2];
    for (int i = 0; i < mine.length; i++) {
      mine[i] = Double.parseDouble(args[i + 2]);
    }

    WeightCommunication.createCommFolder();
    int[] seeds = new int[nodes];
    if (id == 0) {
      Random rand = new Random();
      for (int i = 0; i < nodes; i++) {
        // Seeds lie in 0 to 999999 and differ from run to run, since this Random is unseeded.
        seeds[i] = rand.nextInt(1000000);
      }
      WeightCommunication.writeSeeds(seeds);
    }
    WeightCommunication.readSeeds(seeds);
    System.out.println("node " + id + ": seed " + seeds[id]);

    WeightCommunication.writeWeights(mine, 0, id);
    double[] all = new double[nodes * mine.length];
    double total = 0;
    for (int node = 0; node < nodes; node++) {
      total += WeightCommunication.readWeights(0, id, node, node * mine.length, all);
    }
    for (int i = 0; i < all.length; i++) {
      // For two nodes with {1, 3} and {2, 2}, the total is 8, which gives {0.125, 0.375, 0.25,
      // 0.25}.
      all[i] /= total;
    }
    System.out.println("node " + id + ": normalised weights " + Arrays.toString(all));
  }
}
