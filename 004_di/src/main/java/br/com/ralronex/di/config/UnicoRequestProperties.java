/*
 * Request-logging options bound through UnicoProperties.requestLoggingProperties, each with a
 * default used when unset. Lombok generates accessors, equality and toString.
 */
package br.com.ralronex.di.config;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class UnicoRequestProperties {

    private Boolean enabledRequestLog = Boolean.FALSE;
    private Boolean includeQueryString = Boolean.TRUE;
    private int maxPayloadLength = 10000;
    private Boolean includePayLoad = Boolean.FALSE;
    private Boolean includeHeaders = Boolean.TRUE;
    private Boolean includeClientInfo = Boolean.FALSE;
    private String messageSuffix = "REQUEST DATA";
    private String messagePrefix = "END REQUEST";
}
