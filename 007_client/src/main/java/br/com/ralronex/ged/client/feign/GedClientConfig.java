/*
 * Spring configuration that builds the facade from both Feign clients and a RequestContext. It
 * also supplies that context as its own bean, so the facade's overloads without a bucket read the
 * bucket from it.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.ged.request.RequestContext;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GedClientConfig {

    @Bean
    public GedClientFacade gedClientFacade(final GedClientFeign gedClientFeign,
                                           final GedClientDocumentFeign gedClientDocumentFeign,
                                           final RequestContext requestContext) {
        return new GedClientFacade(gedClientFeign, gedClientDocumentFeign, requestContext);
    }

    @Bean
    public RequestContext requestContext() {
        return new RequestContext();
    }

}
