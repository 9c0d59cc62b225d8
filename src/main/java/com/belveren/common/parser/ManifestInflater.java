/*
 * Parses a beApp manifest resource with the XML pull parser in one pass over its start tags. The
 * beApp tag gives the version, each operation tag starts a new parameter set keyed by its name,
 * and each parameter tag adds its name to the latest operation's set. Tags with other names are
 * skipped. Resource, parse, I/O and number errors are all rethrown as
 * BeAppManifestInvalidException.
 */
package com.belveren.common.parser;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.belveren.common.exception.BeAppManifestInvalidException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads a beApp manifest, an XML resource of the beApp:
 * <pre>
 * &lt;beApp version="1"&gt;
 *     &lt;operation name="echo"&gt;
 *         &lt;parameter name="text" /&gt;
 *     &lt;/operation&gt;
 * &lt;/beApp&gt;
 * </pre>
 */
public class ManifestInflater {

    /**
     * The beApp as its manifest declares it: a version, and each operation with the names of its
     * parameters.
     */
    public static class BeApplication {
        private final long version;
        private final Map<String, Set<String>> operations;

        BeApplication(long version, Map<String, Set<String>> operations) {
            this.version = version;
            this.operations = operations;
        }

        public long getVersion() {
            return version;
        }

        /**
         * @return the operation's parameter names, or null when the manifest declares no such
         * operation
         */
        public Set<String> getParameterNames(String operationName) {
            // Returns the set built during parsing, not a copy.
            return operations.get(operationName);
        }
    }

    public BeApplication parseBeApplication(int resId, Context context) throws BeAppManifestInvalidException {
        Long version = null;
        Map<String, Set<String>> operations = new HashMap<>();
        // Tracks the latest operation and is not reset on its end tag, since end tags are skipped,
        // so a parameter after an operation closes still joins it.
        Set<String> parameters = null;
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Read for every tag and null when the tag has no name attribute, so an unnamed
                // operation is stored under a null key and an unnamed parameter adds null.
                String name = parser.getAttributeValue(null, "name");
                switch (parser.getName()) {
                    case "beApp":
                        // A missing version attribute makes parseLong throw NumberFormatException,
                        // caught below; a repeated beApp tag keeps the last version.
                        version = Long.parseLong(parser.getAttributeValue(null, "version"));
                        break;
                    case "operation":
                        parameters = new HashSet<>();
                        // A second operation with the same name replaces the first along with its
                        // parameters.
                        operations.put(name, parameters);
                        break;
                    case "parameter":
                        if (parameters == null) {
                            // Thrown as a pull-parser exception so the single catch below wraps it
                            // like the other read errors.
                            throw new XmlPullParserException("parameter outside an operation");
                        }
                        parameters.add(name);
                        break;
                }
            }
        } catch (Resources.NotFoundException | XmlPullParserException | IOException
                 | NumberFormatException e) {
            throw new BeAppManifestInvalidException("beApp manifest " + resId + " cannot be read", e);
        }
        // A manifest with no beApp tag reads without error but is rejected here.
        if (version == null) {
            throw new BeAppManifestInvalidException("beApp manifest " + resId + " has no beApp version", null);
        }
        return new BeApplication(version, operations);
    }
}
