/*
 * Maps between the domain TipoDocumento and this enum's own codes. A static lookup table built
 * from the constants serves conversion from the domain type and falls back to OUTROS. A separate
 * exact string match on codigo serves JSON input and fails loudly for unknown text.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.di.domain.TipoDocumento;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public enum ApiceTipoDocumento {
    INSS("INSS", TipoDocumento.INSS),
    FGTS("FGTS", TipoDocumento.FGTS),
    FEDERAL("Federal", TipoDocumento.FEDERAL),
    ESTADUAL("Estadual", TipoDocumento.ESTADUAL),
    MUNICIPAL("Municipal", TipoDocumento.MUNICIPAL),
    OUTROS("Outros", TipoDocumento.OUTROS),
    TCE("TCE", TipoDocumento.TCE),
    CREA("CREA", TipoDocumento.CREA),
    CNDT("CNDT", TipoDocumento.CNDT);

    private final String codigo;
    private final TipoDocumento tipoDocumento;

    /**
     * Reverse index from each domain type to its constant, filled once in the static block below.
     */
    private static final Map<TipoDocumento, ApiceTipoDocumento> TO_APICE_TIPO_DOCUMENTO;

    static {
        // ImmutableMap.Builder throws on a duplicate key, so if two constants shared a
        // TipoDocumento, class initialization would fail.
        ImmutableMap.Builder<TipoDocumento, ApiceTipoDocumento> builder = ImmutableMap.builder();
        for (ApiceTipoDocumento apiceTipoDocumento : values()) {
            builder.put(apiceTipoDocumento.tipoDocumento, apiceTipoDocumento);
        }
        TO_APICE_TIPO_DOCUMENTO = builder.build();
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    /**
     * Any type absent from the map yields OUTROS instead of null, and so does null, since
     * ImmutableMap.get returns null for it.
     */
    public static ApiceTipoDocumento getApiceTipoDocumento(TipoDocumento tipoDocumento) {
        ApiceTipoDocumento tipo = TO_APICE_TIPO_DOCUMENTO.get(tipoDocumento);
        if (tipo == null) {
            return OUTROS;
        }
        return tipo;
    }

    /**
     * Used by Jackson to read text. Matching is exact and case-sensitive, so "Federal" maps to
     * FEDERAL but "FEDERAL" throws, as do null and unknown strings.
     */
    @JsonCreator
    public static ApiceTipoDocumento getTipoDocumento(String codigo) {
        for (ApiceTipoDocumento tipoDocumento : values()) {
            if (tipoDocumento.codigo.equals(codigo)) {
                return tipoDocumento;
            }
        }
        throw new IllegalArgumentException();
    }

    private ApiceTipoDocumento(String codigo, TipoDocumento tipoDocumento) {
        this.codigo = codigo;
        this.tipoDocumento = tipoDocumento;
    }

    public String getCodigo() {
        return codigo;
    }

}
