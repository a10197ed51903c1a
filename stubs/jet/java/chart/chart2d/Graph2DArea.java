// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
public class Graph2DArea extends Chart2DObject {
}
