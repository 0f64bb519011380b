// Stand-in for MCStats Metrics: the statistics server can't be had, so start() prints
// each graph's values instead of sending them.
package org.mcstats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	private final List<Graph> graphs = new ArrayList<Graph>();

	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	/**
	 * Values are read once, when start runs; MCStats reads them again at each periodic submission.
	 */
	public boolean start() {
		for (Graph graph : graphs)
			for (Plotter plotter : graph.plotters)
				System.out.println(graph.name + ": " + plotter.name + " = " + plotter.getValue());
		return true;
	}

	public static class Graph {
		final String name;
		final List<Plotter> plotters = new ArrayList<Plotter>();

		Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter {
		final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
