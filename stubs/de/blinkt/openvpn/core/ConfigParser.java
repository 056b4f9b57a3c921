// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.ConfigParser (the engine is not served
// by any registry): reads the directives of an .ovpn file and builds a VpnProfile from them.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String msg) {
            super(msg);
        }
    }

    /**
     * Directive name -> the argument lists of each of its lines (the name itself at index 0).
     * An inline block <tag>...</tag> is kept as [tag, text between the tags].
     */
    private final HashMap<String, ArrayList<ArrayList<String>>> options =
            new HashMap<String, ArrayList<ArrayList<String>>>();

    /**
     * Reads one directive per line; empty lines and lines starting with # or ; are skipped.
     */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        int lineNo = 0;
        while ((line = br.readLine()) != null) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("</")) {
                throw new ConfigParseError("Line " + lineNo + ": " + line + " without opening tag");
            }
            if (line.startsWith("<") && line.endsWith(">")) {
                String tag = line.substring(1, line.length() - 1).trim();
                String end = "</" + tag + ">";
                StringBuilder content = new StringBuilder();
                String inner;
                while (true) {
                    inner = br.readLine();
                    if (inner == null) {
                        throw new ConfigParseError("<" + tag + "> opened on line " + lineNo + " is not closed");
                    }
                    lineNo++;
                    if (inner.trim().equals(end)) {
                        break;
                    }
                    content.append(inner).append('\n');
                }
                ArrayList<String> args = new ArrayList<String>();
                args.add(tag);
                args.add(content.toString());
                addOption(args);
                continue;
            }
            ArrayList<String> args = new ArrayList<String>();
            // Arguments are split on whitespace only, with no quoting or escapes, unlike the
            // OpenVPN engine's parser, which keeps a quoted argument such as a path with spaces as
            // one word.
            for (String word : line.split("\\s+")) {
                args.add(word);
            }
            addOption(args);
        }
    }

    private void addOption(ArrayList<String> args) {
        ArrayList<ArrayList<String>> lines = options.get(args.get(0));
        if (lines == null) {
            lines = new ArrayList<ArrayList<String>>();
            options.put(args.get(0), lines);
        }
        lines.add(args);
    }

    /**
     * One Connection per `remote host [port] [proto]`; `port` and `proto` lines give the defaults
     * (1194, udp).
     */
    public VpnProfile convertProfile() throws ConfigParseError {
        ArrayList<ArrayList<String>> remotes = options.get("remote");
        if (remotes == null) {
            throw new ConfigParseError("No remote in the configuration");
        }

        String port = "1194";
        ArrayList<String> portLine = lastOption("port");
        if (portLine != null) {
            if (portLine.size() < 2) {
                throw new ConfigParseError("port without a value");
            }
            port = checkPort(portLine.get(1));
        }
        boolean udp = true;
        ArrayList<String> protoLine = lastOption("proto");
        if (protoLine != null) {
            if (protoLine.size() < 2) {
                throw new ConfigParseError("proto without a value");
            }
            udp = isUdp(protoLine.get(1));
        }

        Connection[] connections = new Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            ArrayList<String> remote = remotes.get(i);
            if (remote.size() < 2) {
                throw new ConfigParseError("remote without a host");
            }
            Connection connection = new Connection();
            connection.mServerName = remote.get(1);
            connection.mServerPort = remote.size() > 2 ? checkPort(remote.get(2)) : port;
            connection.mUseUdp = remote.size() > 3 ? isUdp(remote.get(3)) : udp;
            connections[i] = connection;
        }

        // Only remote, port and proto reach the profile in this stub; the OpenVPN engine's
        // convertProfile also takes over many other directives, such as certificates and
        // credentials, which are read here but dropped.
        VpnProfile profile = new VpnProfile("converted Profile");
        profile.mConnections = connections;
        return profile;
    }

    private ArrayList<String> lastOption(String name) {
        ArrayList<ArrayList<String>> lines = options.get(name);
        return lines == null ? null : lines.get(lines.size() - 1);
    }

    private static String checkPort(String value) throws ConfigParseError {
        try {
            int port = Integer.parseInt(value);
            if (port >= 1 && port <= 65535) {
                return value;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new ConfigParseError("Bad port: " + value);
    }

    private static boolean isUdp(String proto) throws ConfigParseError {
        if (proto.startsWith("udp")) {
            return true;
        }
        if (proto.startsWith("tcp")) {
            return false;
        }
        throw new ConfigParseError("Unknown protocol: " + proto);
    }
}
