/*
 * Copies a person's documents between the unified and the legacy model, in both directions, by
 * clearing the target list and creating one entry per source document. Legacy types come from the
 * ClasseDefinicao map, with OUTROS as the fallback. Unified types are resolved through the facade,
 * with OUTROS as the default. Documents created on the unified side get the fixed number and no
 * validity date.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaDocumento;
import br.com.ralronex.di.domain.TipoDocumento;
import br.com.ralronex.di.domain.aise.AiseDocumentoPessoa;
import br.com.ralronex.di.domain.aise.AiseDocumentoPessoaPK;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.aise.ClasseDefinicao;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

public class ReplicatorPessoaAiseDocumentos {

    /**
     * This placeholder number is put on every unified document rebuilt from legacy data.
     */
    public static final String NUMERO_FIXO = "SEM NÚMERO";

    private final ReplicatorFacade replicatorFacade;

    public ReplicatorPessoaAiseDocumentos(ReplicatorFacade replicatorFacade) {
        this.replicatorFacade = replicatorFacade;
    }

    public void createAiseDocumentos(Pessoa unico, AisePessoa legado) {
        legado.getDocumentos().clear();
        for (PessoaDocumento documentoPessoa : unico.getDocumentos()) {
            AiseDocumentoPessoa aiseDocumentoPessoa = new AiseDocumentoPessoa();
            // Each key is created from the legacy person alone. The source document's id is not
            // carried over.
            aiseDocumentoPessoa.setPk(AiseDocumentoPessoaPK.create(legado));
            // A unified document with no document definition leaves the legacy type unset. An
            // unmapped type falls back to OUTROS.
            if (documentoPessoa.getDoc().getDocumento() != null) {
                aiseDocumentoPessoa.setTipoDocumento(ClasseDefinicao.getToAiseTipoDocumento().get(documentoPessoa.getDoc().getDocumento().getTipoDocumento()));
                if (aiseDocumentoPessoa.getTipoDocumento() == null) {
                    aiseDocumentoPessoa.setTipoDocumento(ClasseDefinicao.OUTROS);
                }
            }
            aiseDocumentoPessoa.setArquivo(documentoPessoa.getDoc().getArquivo());
            aiseDocumentoPessoa.setDataAlteracao(documentoPessoa.getDoc().getDataAlteracao());
            // The emission date is stored as the legacy inclusion date, and
            // `createDocumentosUnico` maps it back the same way.
            aiseDocumentoPessoa.setDataInclusao(documentoPessoa.getDoc().getDataEmissao());
            legado.getDocumentos().add(aiseDocumentoPessoa);
        }
    }

    public void createDocumentosUnico(Pessoa unico, AisePessoa legado) {
        unico.getDocumentos().clear();
        for (AiseDocumentoPessoa aiseDocumentacao : legado.getDocumentos()) {
            PessoaDocumento documentoPessoa = new PessoaDocumento();
            documentoPessoa.getDoc().setArquivo(aiseDocumentacao.getArquivo());
            documentoPessoa.getDoc().setDataAlteracao(aiseDocumentacao.getDataAlteracao());
            documentoPessoa.getDoc().setDataEmissao(aiseDocumentacao.getDataInclusao());
            documentoPessoa.getDoc().setDataValidade(null);
            documentoPessoa.getDoc().setNumeroDocumento(NUMERO_FIXO);
            TipoDocumento tipoDocumento = TipoDocumento.OUTROS;
            if (aiseDocumentacao.getTipoDocumento() != null){
                tipoDocumento = aiseDocumentacao.getTipoDocumento().getTipoDocumento();
            }
            // The unified document definition is the first one the facade finds for the type.
            documentoPessoa.getDoc().setDocumento(replicatorFacade.findFirstByTipoDocumento(tipoDocumento));
            unico.getDocumentos().add(documentoPessoa);
        }
    }
}
