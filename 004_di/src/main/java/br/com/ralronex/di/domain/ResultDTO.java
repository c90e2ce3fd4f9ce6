/*
 * Wraps one page of query rows, each keyed by OrderedField, together with metadata and an error
 * list. getReportResult reshapes every row into nested maps keyed by the segments of each field
 * name.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.di.domain.query.OrderedField;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.springframework.data.domain.Page;

@Getter
public class ResultDTO {

    /**
     * Always serialized, even when null.
     */
    @JsonInclude
    private final Page<Map<OrderedField, Object>> result;
    private final List<ResultMetaDataDTO> metadata = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    /**
     * Copies the entries into this object's own list. A null list throws NullPointerException.
     */
    public ResultDTO(Page<Map<OrderedField, Object>> result, List<ResultMetaDataDTO> metadata) {
        this.result = result;
        this.metadata.addAll(metadata);
    }

    public ResultDTO(Page<Map<OrderedField, Object>> result) {
        this.result = result;
    }

    public Page<Map<String, Object>> getReportResult() {
        return result.map(this::toReportMap);
    }

    // Turns dotted field names into nested maps
    private Map<String, Object> toReportMap(Map<OrderedField, Object> mp) {
        // Example: the keys a.b=1, a.c=2 and d=3 give {a={b=1, c=2}, d=3}.
        Map<String, Object> res = new HashMap<>();
        for (Map.Entry<OrderedField, Object> entry : mp.entrySet()) {
            String[] props = entry.getKey().getName().split("\\.");
            Map<String, Object> curr = res;
            for (int i = 0; i < props.length; i++) {
                String prop = props[i];
                // Every segment except the last selects a child map, creating it if absent. The
                // last segment stores the value.
                if (props.length - 1 > i) {
                    if (!curr.containsKey(prop)) {
                        curr.put(prop, new HashMap<>());
                    }
                    // If a plain key "a" has already stored a value, a later "a.b" fails this cast
                    // with ClassCastException. If "a.b" comes first, a later "a" replaces the map.
                    curr = (Map<String, Object>) curr.get(prop);
                } else {
                    curr.put(prop, entry.getValue());
                }

            }
        }
        return res;
    }
}
