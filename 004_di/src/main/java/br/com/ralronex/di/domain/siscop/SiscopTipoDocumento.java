/*
 * Lists document types with numeric codes and labels, pairs each one with a TipoDocumento, and
 * converts in both directions. Lookup by code scans the constants in order, and lookup from a
 * TipoDocumento uses a map built once at class load. Both lookups fall back to OUTROS when nothing
 * matches.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.di.domain.TipoDocumento;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import lombok.Getter;

public enum SiscopTipoDocumento {
    FGTS(0L, "FGTS", TipoDocumento.FGTS),
    INSS(1L, "INSS", TipoDocumento.INSS),
    CNDT(2L, "CNDT", TipoDocumento.CNDT),
    ESTADUAL(3L, "Estadual", TipoDocumento.ESTADUAL),
    FEDERAL(4L, "Federal", TipoDocumento.FEDERAL),
    OUTROS(5L, "Outros", TipoDocumento.OUTROS),
    MUNICIPAL(6L, "Municipal", TipoDocumento.MUNICIPAL),
    CREA(7L, "CREA", TipoDocumento.CREA),
    TCE(8L, "TCE", TipoDocumento.TCE);

    @Getter
    private final Long codigo;
    @Getter
    private final String descricao;
    @Getter
    private final TipoDocumento tipoDocumento;

    /**
     * Filled in the static block once the constants exist. ImmutableMap.Builder.build throws if
     * two constants share a tipoDocumento, so each constant needs a distinct one.
     */
    private static final Map<TipoDocumento, SiscopTipoDocumento> TO_SISCOP_TIPO_DOCUMENTO;
    static {
        ImmutableMap.Builder<TipoDocumento, SiscopTipoDocumento> builder = ImmutableMap.builder();
        for (SiscopTipoDocumento siscopTipoDocumento : values()) {
            builder.put(siscopTipoDocumento.tipoDocumento, siscopTipoDocumento);
        }
        TO_SISCOP_TIPO_DOCUMENTO = builder.build();
    }

    SiscopTipoDocumento(Long codigo, String descricao, TipoDocumento tipoDocIntegrado) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.tipoDocumento = tipoDocIntegrado;
    }

    /**
     * Compares through Long.equals against the autoboxed argument: 7 returns CREA and 42 returns
     * OUTROS.
     */
    public static SiscopTipoDocumento getByCodigo(long codigo) {
        for (SiscopTipoDocumento siscopTipoDocumento : values()) {
            if (siscopTipoDocumento.getCodigo().equals(codigo)) return siscopTipoDocumento;
        }
        return OUTROS;
    }


    /**
     * For example, TipoDocumento.TCE gives TCE, and a value that no constant maps to gives OUTROS.
     */
    public static SiscopTipoDocumento getToTipoDocumento(TipoDocumento tipoDocumento) {
        return TO_SISCOP_TIPO_DOCUMENTO.getOrDefault(tipoDocumento, OUTROS);
    }

}
