/*
 * Exposes the NaturezaJuridica values at /rest/naturezas-juridicas as EnumValue entries keyed by
 * Long, read straight from NaturezaJuridica.VALUES with no service call.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.di.domain.NaturezaJuridica;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/naturezas-juridicas")
public class NaturezaJuridicaResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<NaturezaJuridica, Long>>> getAll() {
        return ResponseEntity.ok(NaturezaJuridica.VALUES.getListValues());
    }}
