/*
 * Spring bean that exposes application-wide flags, with JSON names isCloud and
 * isIntegradoReceitaFederal. Both are computed on every call: one from the active Spring profiles,
 * the other from the Infoconv configuration service.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.di.config.ProfilesHelper;
import br.com.ralronex.di.infoconv.service.InfoconvConfiguracaoService;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.stereotype.Component;

@Component
public class AppParams {

    @Autowired
    private ConfigurableEnvironment environment;

    @Autowired
    private InfoconvConfiguracaoService infoconvConfiguracaoService;

    /**
     * Injected from ldap.enabled; without a default, context startup fails if that property is
     * missing.
     */
    @Getter
    @Value("${ldap.enabled}")
    private boolean ldapEnabled;

    @JsonProperty("isCloud")
    public boolean isCloud() {
        return environment.acceptsProfiles(ProfilesHelper.PROFILE_CLOUD);
    }

    @JsonProperty("isIntegradoReceitaFederal")
    public boolean isIntegradoReceitaFederal() {
        return infoconvConfiguracaoService.isAtivo();
    }

}
