/*
 * Fetches professionals by sending ProfissionalDados followed by user, code and name on separate
 * lines, then parsing the reply with XmlReaderProfissional. The list method returns every parsed
 * Profissional or an empty list. The single method stores the parsed list in listaProfissionais
 * and returns its first entry, or null.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.Profissional;
import br.com.valridex.azcomanda.xmlreader.XmlReaderProfissional;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.ArrayList;
import java.util.List;

public class CarregaDadosProfissionais extends CarregaDados {

    /**
     * Replaced by each getProfissionalDados call whose reply is non-empty.
     */
    private List<Profissional> listaProfissionais;

    public CarregaDadosProfissionais(BaseActivity activity) {
        super(activity);
    }

    public List<Profissional> getListaProfissionaisDados(String usuario, Integer codigo, String nome) {

        // String concatenation turns a null codigo or nome into the text null. For example, user
        // u, codigo 5 and nome null give the lines u, 5, null.
        String requestData = "ProfissionalDados\n" + usuario + "\n" + codigo + "\n" + nome;
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return new ArrayList<>();

        XmlReaderProfissional xmlReaderProfissional = new XmlReaderProfissional(xml);
        List<Profissional> profissionais = xmlReaderProfissional.getList();

        return profissionais.size() > 0 ? profissionais : new ArrayList<Profissional>();
    }

    public Profissional getProfissionalDados(String usuario, Integer codigo, String nome) {

        String requestData = "ProfissionalDados\n" + usuario + "\n" + codigo + "\n" + nome;
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderProfissional xmlReaderProfissional = new XmlReaderProfissional(xml);
        listaProfissionais = xmlReaderProfissional.getList();

        if (listaProfissionais.size() > 0)
            return listaProfissionais.get(0);

        return null;
    }

}
