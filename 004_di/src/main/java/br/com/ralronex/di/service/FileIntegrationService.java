/*
 * Downloads a report's files from the remote file service into a new temporary directory, and
 * creates remote files on request. For each report file, in descending order of getPrincipal, it
 * asks ArquivoClient for a signed GET URL under the current tenant and copies that URL's content
 * locally. IO failures become DownloadException. Local paths have the form dir/tenantId/nome.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.di.domain.Report;
import br.com.ralronex.di.domain.ReportArquivo;
import br.com.ralronex.di.exception.DownloadException;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class FileIntegrationService {

    private final ArquivoClient arquivoClient;

    public List<File> downloadReport(Report report) throws IOException {
        Tenant tenant = Tenant.create(TenantContextHolder.getCurrentTenantId());
        String dir = Files.createTempDirectory("report").toFile().getAbsolutePath();

        // The returned list keeps this sorted order. Files sharing a name overwrite each other,
        // since all land in one tenant folder.
        return report.getArquivos().stream()
                .sorted(Comparator.comparing(ReportArquivo::getPrincipal).reversed())
                .map(ReportArquivo::getArquivo).map(arquivo -> {
                    ArquivoDownloadRequest arquivoDownloadRequest = ArquivoDownloadRequest.create(tenant, arquivo.getFullPath());
                    ArquivoUrl arquivoUrl = arquivoClient.gerarUrlParaGet(arquivoDownloadRequest);
                    return downloadFile(dir, arquivo.getNome(), arquivoUrl);
                }).collect(Collectors.toList());
    }

    public File downloadFile(String dir, String nome, ArquivoUrl arquivoUrl) {
        try {
            File file = createFile(dir, nome);
            // Commons IO creates the missing tenant subdirectory before copying.
            FileUtils.copyURLToFile(new URL(arquivoUrl.getUrlAssinada()), file);
            return file;
        } catch (IOException e) {
            throw new DownloadException("Falha ao baixar arquivo", e);
        }
    }

    public File createFile(String dir, String nome) {
        // For dir "/tmp/report1", tenant "t1" and nome "a.pdf", this yields
        // "/tmp/report1/t1/a.pdf" on Unix. No file is created yet.
        String filePath = String.join(File.separator, dir, TenantContextHolder.getCurrentTenantId(), nome);
        return new File(filePath);
    }

    public File createFile(String nome) {
        // Uses a relative directory named after the current milliseconds, resolved against the
        // process working directory.
        String dir = String.valueOf(System.currentTimeMillis());
        return createFile(dir, nome);
    }

    public br.com.ralronex.arquivos.domain.Arquivo saveFile(ArquivoNovoRequest request) {
        return this.arquivoClient.criarArquivo(request);
    }
}
