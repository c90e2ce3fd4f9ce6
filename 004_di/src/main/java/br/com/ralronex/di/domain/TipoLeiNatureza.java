/*
 * Maps a cached JPA entity for the unico.tipoleinatureza table, a law nature with an id, a code
 * and a description. It also converts the code into the SISCOP nature code. A static block fills
 * an immutable map from the UNICO_ constants to the SISCOP_ constants once, at class
 * initialization, and toSiscopNaturezaLeiCodigo looks up the instance's codigo in it. Several
 * Unico codes fold into one SISCOP code, so the conversion cannot be reversed.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "unico.tipoleinatureza")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class TipoLeiNatureza implements EloEntity<Long> {

    // Unico nature code -> SISCOP nature code
    private static final Map<Long, Long> TO_SISCOP;

    /**
     * SISCOP codes run from 0 to 5, and 0 also serves as the fallback for unmapped Unico codes.
     */
    public static final Long SISCOP_OUTROS = 0l;
    public static final Long SISCOP_LEI = 1l;
    public static final Long SISCOP_DECRETO = 2l;
    public static final Long SISCOP_ATO_CONSELHO = 3l;
    public static final Long SISCOP_RESOLUCAO = 4l;
    public static final Long SISCOP_PORTARIA = 5l;

    public static final Long UNICO_LEI = 1l;
    public static final Long UNICO_LEI_COMPLEMENTAR = 2l;
    public static final Long UNICO_DECRETO = 3l;
    public static final Long UNICO_ATO_CONSORCIO = 4l;
    public static final Long UNICO_RESOLUCAO = 5l;
    public static final Long UNICO_PORTARIA = 6l;
    public static final Long UNICO_INSTRUCAO = 7l;
    public static final Long UNICO_EMENDA_LEI_ORGANICA = 8l;
    public static final Long UNICO_CONSTITUICAO_ESTADUAL = 9l;
    public static final Long UNICO_LEI_ORGANICA = 10l;
    public static final Long UNICO_DECRETO_LEGISLATIVO = 11l;
    public static final Long UNICO_DECRETO_LEI = 12l;
    public static final Long UNICO_EMENDA_CONST_ESTADUAL = 13l;
    public static final Long UNICO_RN_TIPO_15 = 15l;
    public static final Long UNICO_RN_TIPO_16 = 16l;
    public static final Long UNICO_CONSTITUICAO_FEDERAL = 17l;
    public static final Long UNICO_EMENDA_CONST_FEDERAL = 18l;
    public static final Long UNICO_OUTROS = 99l;
    /**
     * Has the same value as UNICO_OUTROS. Only UNICO_OUTROS is put in the map, and either one
     * looks up to SISCOP_OUTROS.
     */
    public static final Long OUTROS = 99l;

    @Id
    private Long id;

    @Caption("Código")
    private Long codigo;

    @Caption("Descrição")
    @Column(length = 250)
    private String descricao;

        static {
            // This block must stay below the constant declarations. They are boxed Longs, not
            // compile-time constants, so above them they would still be null and the builder would
            // throw on a null key. Putting a key twice makes build throw as well, so each new code
            // needs exactly one put.
            ImmutableMap.Builder<Long, Long> builder = new ImmutableMap.Builder<>();
            builder.put(UNICO_LEI,                  SISCOP_LEI);
            builder.put(UNICO_LEI_COMPLEMENTAR,     SISCOP_LEI);
            builder.put(UNICO_DECRETO,              SISCOP_DECRETO);
            builder.put(UNICO_ATO_CONSORCIO,        SISCOP_PORTARIA);
            builder.put(UNICO_RESOLUCAO,            SISCOP_RESOLUCAO);
            builder.put(UNICO_PORTARIA,             SISCOP_PORTARIA);
            builder.put(UNICO_INSTRUCAO,            SISCOP_OUTROS);
            builder.put(UNICO_EMENDA_LEI_ORGANICA,  SISCOP_LEI);
            builder.put(UNICO_CONSTITUICAO_ESTADUAL, SISCOP_LEI);
            builder.put(UNICO_LEI_ORGANICA,         SISCOP_LEI);
            builder.put(UNICO_DECRETO_LEGISLATIVO,  SISCOP_DECRETO);
            builder.put(UNICO_DECRETO_LEI,          SISCOP_DECRETO);
            builder.put(UNICO_EMENDA_CONST_ESTADUAL, SISCOP_LEI);
            builder.put(UNICO_RN_TIPO_15,           SISCOP_PORTARIA);
            builder.put(UNICO_RN_TIPO_16,           SISCOP_PORTARIA);
            builder.put(UNICO_CONSTITUICAO_FEDERAL, SISCOP_LEI);
            builder.put(UNICO_EMENDA_CONST_FEDERAL, SISCOP_LEI);
            builder.put(UNICO_OUTROS,               SISCOP_OUTROS);
            TO_SISCOP = builder.build();
        }

    public TipoLeiNatureza withId(Long id) {
        setId(id);
        return this;
    }

    public static TipoLeiNatureza of(Long id) {
        return new TipoLeiNatureza().withId(id);
    }

    public TipoLeiNatureza withCodigo(Long codigo) {
        setCodigo(codigo);
        return this;
    }

    /**
     * Looks up codigo, not id. Codes with no entry fall back to SISCOP_OUTROS: 14 is absent from
     * the map, so a codigo of 14 gives 0, while 2 (lei complementar) gives 1 (lei). A null codigo
     * also gives 0, since the immutable map never contains a null key.
     */
    public Long toSiscopNaturezaLeiCodigo() {
        if(TO_SISCOP.containsKey(codigo)) {
            return TO_SISCOP.get(codigo);
        }
        return SISCOP_OUTROS;
    }
}
