package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Edge;
import com.ralnoro.vsm.esp.model.Engine;
import com.ralnoro.vsm.esp.model.Project;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Writes the ESP model XML out as graphviz text with one line per edge.
 */
public class ESPModelDotFileGenerator {

    /**
     * Convert the given ESP model (in XML format) to a graphviz dot file. This
     * dot file can be converted into an image via
     *
     * <pre>
     *   dot -Tjpeg -o file.jpg file.dot
     * </pre>
     *
     * See <a href="http://www.graphviz.org">www.graphviz.org</a> for more
     * info on graphviz.
     *
     * @param input the xml version of the esp model
     *
     * @return the equivalent dot file contents
     *
     * @throws JAXBException
     */
    public static String getDotFile(InputStream input) throws JAXBException {

        // The context is built on each call, and the root element must unmarshal to Engine or the
        // cast fails.
        JAXBContext ctx = JAXBContext.newInstance(Engine.class);
        Unmarshaller unmarshaller = ctx.createUnmarshaller();

        // parse without DTDs or external entities
        XMLInputFactory xif = XMLInputFactory.newFactory();
        // External entities and DTDs are turned off so the parser will not fetch or expand content
        // the input refers to.
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        Engine engine;
        try {
            engine = (Engine) unmarshaller.unmarshal(xif.createXMLStreamReader(input));
        } catch (XMLStreamException e) {
            // Stream errors are wrapped so callers only have to handle JAXBException.
            throw new JAXBException(e);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("digraph espModel {\n");
        // A missing projects or contqueries element throws NullPointerException here, but a
        // contquery with no edges is skipped.
        for (Project p : engine.getProjects().getProject()) {
            for (Contquery q : p.getContqueries().getContquery()) {
                if (q.getEdges() == null) {
                    continue;
                }
                for (Edge e : q.getEdges().getEdge()) {
                    sb.append("    ");
                    sb.append('{').append(String.join(" ", e.getSource())).append("} -> ");
                    // Source and target are written unquoted, so names that are not valid dot
                    // identifiers give broken output; the braces let source and target hold several nodes.
                    sb.append('{').append(String.join(" ", e.getTarget())).append("}\n");
                }
            }
        }
        sb.append("}\n");

        return sb.toString();
    }
}
