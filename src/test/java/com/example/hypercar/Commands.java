package com.example.hypercar;

import standin.Host;

/** Runs launcher commands in order on a host and returns what the last one printed. */
final class Commands {
    private Commands() {}

    static String run(Host h, String... cmds) {
        String out = "";
        for (String c : cmds) out = h.run(c);
        return out;
    }
}
