// Stand-in for Paper's NumberFormat: how an objective's score numbers show; blank() hides them.
package io.papermc.paper.scoreboard.numbers;

public interface NumberFormat {

    static NumberFormat blank() {
        return new NumberFormat() {
            @Override public String toString() { return "blank"; }
        };
    }
}
