/*
 * Turns each result Tuple into a flat JSON object keyed by column alias, with every value written
 * as its toString() text.
 */
package br.com.ralronex.prestacao.query.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.persistence.Tuple;
import javax.persistence.TupleElement;

public class JsonConverterUtils {

    private JsonConverterUtils() {
    }

    public static List<ObjectNode> toJson(List<Tuple> tuples) {
        List<ObjectNode> jsonNodes = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        for (Tuple t : tuples) {
            List<TupleElement<?>> cols = t.getElements();
            ObjectNode node = mapper.createObjectNode();
            // Null column values are skipped, so a row whose columns are all null becomes an empty
            // object {} instead of carrying null fields.
            cols.forEach(col -> Optional.ofNullable(t.get(col.getAlias()))
                    .ifPresent(e -> node.put(col.getAlias(), e.toString())));
            jsonNodes.add(node);
        }
        return jsonNodes;
    }
}
